package eu.elnovel.gaia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * The InputStreamGobbler 'eats' input stream from another stream, reading it until
 * end of source stream. Content is held in memory, larger content is moved to a temporary file.
 * It is used to avoid blocking parent process when reading src stream.
 *
 */
public class InputStreamGobbler extends InputStream implements Runnable {

    /**
     * The buffer to hold bytes readed from source stream
     */
    private byte[] data;

    /**
     * The source stream
     */
    private InputStream source;

    /**
     * The file when data buffer is writen
     */
    private File file;

    /**
     * The internal reading thread
     */
    private Thread thread;

    /**
     * Flag set on thread is running
     */
    private volatile boolean running;

    /**
     * The internal input stream wrapping data[] bytes or the temporary file
     */
    private InputStream internalSource;

    /**
     * Constructor. Receive the source stream to gobble and start internal gobbler thread.
     * The source stream will be auto closed when end of stream is reached.
     *
     * @param source the source stream
     */
    public InputStreamGobbler(InputStream source) {
        this.source = source;
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Return internal thread. It allows parent thread (creator of instance to wait for join etc.)
     * @return the internal thread.
     */
    public Thread getThread() {
        return this.thread;
    }

    /**
     * The internal thread run method. Copy bytes from source input stream to this input stream.
     */
    public void run() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(10000);
        
        OutputStream fos = null;

        try {
            while(true) {
                
                int c = source.read();
                
                if(c == -1 )
                    break;
                                
                if(fos != null) {
                    // write to file
                    fos.write(c);
                } else {
                    baos.write(c);
                    
                    int size = baos.size();

                    if(size >= 10000) {
                        byte[] data = baos.toByteArray();

                        this.file = File.createTempFile("gobbler", null);
                        this.file.deleteOnExit();

                        fos = new FileOutputStream(file);
                        fos.write(data);

                        baos = null;
                    }
                    
                }
            }
        } catch(Exception se) {
            if(fos != null) {
                try {
                    fos.close();
                } catch(Exception e) {
                    // do nothing
                }
            }
            if(this.file != null) {
                this.file.delete();
            }
            this.file = null;
            baos = null;
            this.data = null;
        } finally {
            if(fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch(Exception e) {
                    // do nothing
                }
            } else if(baos != null){
                this.data = baos.toByteArray();
            }
            
            try {
                this.source.close();
            } catch(Exception se) {
                // do nothing
            }

            this.running = false;
        }
    }

    /**
     * Reads single byte from internal input stream, wrapping source stream content.
     *
     * @return the byte read
     * @throws IOException throw when stream cannot be read
     */
    public int read() throws IOException {
        while(this.running) {
            try {
                Thread.sleep(50);
            } catch(InterruptedException te) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }

        if(this.internalSource == null) {
            if(this.file != null) {
                this.internalSource = new FileInputStream(this.file);
            } else if(this.data != null){
                this.internalSource = new ByteArrayInputStream(this.data);
            } else {
                throw new IOException("Error in original input stream");
            }
        }

        return this.internalSource.read();
    }

    public void close() throws IOException {
        if(this.file != null) {
            if(this.internalSource != null) {
                try {
                    this.internalSource.close();
                    this.internalSource = null;
                } catch(Exception e) {
                    // do nothing
                }
            }
            
            file.delete();
            this.file = null;
        }

        super.close();
    }
}
