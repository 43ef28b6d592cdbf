package eu.elnovel.gaia.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte array output stream that hands out its buffer without copying it: only the first
 * {@link #size()} bytes of {@link #getByteArray()} are valid.
 */
public class FastByteArrayOutputStream extends ByteArrayOutputStream {

  public FastByteArrayOutputStream() {
    super();
  }

  /**
   * Returns the internal buffer, not a copy.
   *
   * @return The buffer whose first {@link #size()} bytes were written.
   */
  public byte[] getByteArray() {
    return buf;
  }
}
