package eu.elnovel.gaia.db;

/**
 * Failure inside the database: a value that cannot be stored, a broken record, a file that
 * cannot be read or written, or an object changed by another user since it was loaded.
 */
public class DatabaseException extends RuntimeException {

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
