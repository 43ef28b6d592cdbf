package eu.elnovel.gaia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * The Streams is utility class to work with streams and readers. It simplifies reader / writer / streams
 * close operations and has internal resources lookup (single name of resource is searched as file
 * and as classpath resource).
 *
 */
public final class Streams {

    private Streams() {

    }

    /**
     * Return input stream for file or resource. The name is first tried as a file, then
     * with leading '/' removed (or added, if missing) as a file, then as a classpath resource
     * in both forms.
     * If still cannot find resource, the RuntimeException is thrown.
     * 
     * @param resource the resource name or file name for InputStream
     * @return the InputStream to open source or resource
     */
    public static InputStream getInputStream(String resource) {
        checkNullResource(resource);

        File file = new File(resource);

        if(file.exists() && file.isFile()) {
            return getInputStream(file);
        }

        String resourceX = resource;

        if(resource.startsWith("/")) {
            resourceX = resource.substring(1);
        } else {
            resourceX = "/" + resource;
        }

        file = new File(resourceX);

        if(file.exists() && file.isFile()) {
            return getInputStream(file);
        }

        InputStream inputStream = Streams.class.getResourceAsStream(resource);

        if(inputStream == null) {
            inputStream = Streams.class.getResourceAsStream(resourceX);

            if(inputStream == null)
                throw new RuntimeException("Cannot find resource " + resource + " to get input stream");
        }
        
        return inputStream;
    }

    private static void checkNullResource(Object resource) {
        if(resource == null)
            throw new NullPointerException("Argument 'resource' cannot be null");
    }

    /**
     * Return input stream for given file.
     *
     * @param resource the file to open InputStream
     * @return the open InputStream
     */
    public static InputStream getInputStream(File resource) {
        checkNullResource(resource);

        if(resource.exists() && resource.isFile()) {
            try {
                return new FileInputStream(resource);
            } catch(Exception e) {
                throw new RuntimeException("Cannot create InputStream for " + resource.getAbsolutePath(), e);
            }
        }

        throw new RuntimeException("Cannot create InputStream for " + resource.getAbsolutePath() + ", file does not exist or is not accessible.");
    }

    /**
     * Return reader for file or resource, looked up as in getInputStream(String).
     * If cannot find resource, the RuntimeException is thrown.
     *
     * @param resource the resource name to open as Reader
     * @return the open Reader for given resource
     */
    public static  Reader getReader(String resource) {
        return getReader(resource, null);
    }

    /**
     * Return Reader for given filename, using encoding if provided (if null, then default encoding is used).
     * The resource is looked up as in getInputStream(String).
     * If cannot find resource, the RuntimeException is thrown.
     *
     * @param resource the resource to get reader stream
     * @param encoding the encoding to use
     * @return a reader for the given resource, with encoding if provided
     */
    public static Reader getReader(String resource, String encoding) {
        InputStream is = getInputStream(resource);
        InputStreamReader reader = null;

        if(encoding == null) {
            reader = new InputStreamReader(is);
        } else {
            try {
                reader = new InputStreamReader(is, encoding);
            } catch(UnsupportedEncodingException uue) {
                try {
                    close(is);
                } catch(Exception e) {
                    // do nothing, was exception when asking for reader
                }

                throw new RuntimeException("Cannot create reader " + resource + ", encoding " + encoding + " is not supported.", uue);
            }
        }
        
        return reader;
    }

    /**
     * Create OutputStream for given parameter. Create all folders for parent, create file,
     * return output stream. If there is any problem (lack of access rights etc), throw
     * runtime exception. If create of directories for parent fails, then exception is thrown.
     * If file exists, then is overwritten.
     *
     * @param fileName the file to open OuputStream
     * @return open output stream for given filename
     * @throws RuntimeException if there was any io exception
     */
    public static OutputStream getOutputStream(String fileName) {
        checkNullResource(fileName);

        return getOutputStream(new File(fileName));
    }

    /**
     * Create OutputStream for given parameter. Create all folders for parent, create file,
     * return output stream. If there is any problem (lack of access rights etc), throw
     * runtime exception. If create of directories for parent fails, then exception is thrown.
     * If file exists, then is overwritten
     *
     * @param file the file to open OutputStream for
     * @return the OuputStream for given file
     */
    public static OutputStream getOutputStream(File file) {
        checkNullResource(file);

        if(file.exists()) {
            if(!file.isFile()) {
                throw new RuntimeException(file.getAbsolutePath() + " is a directory, cannot create OutputStream for it");
            }
        } else {
            File parent = file.getParentFile();
            
            if(parent != null && !parent.exists()) {
                if(!parent.mkdirs()) {
                    throw new RuntimeException("Cannot create parent directories for file " + file.getAbsolutePath());
                }
            }
        }
        
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch(FileNotFoundException fnfe) {
            throw new RuntimeException("Cannot create OutputStream for " + file.getAbsolutePath(), fnfe);
        }

        return os;
    }

    /**
     * Return writer for given fileName, with default JVM encoding.
     * @param fileName the fileName to open writer for
     * @return writer for given file
     * @throws RuntimeException if create directories fail or cannot create file for any reason
     */
    public static Writer getWriter(String fileName) {
        checkNullResource(fileName);

        return getWriter(fileName, null);
    }

    /**
     * Return writer for given filename, using encoding, if given.
     * If encoding is null, then default encoding from JVM is used
     * @param fileName the fileName to open writer for
     * @param encoding the encoding to use
     * @return the writer for given fileName, using encoding if provided
     */
    public static Writer getWriter(String fileName, String encoding) {
        OutputStream os = getOutputStream(fileName);
        OutputStreamWriter writer = null;
        
        if(encoding == null) {
            writer = new OutputStreamWriter(os);
        } else {
            try {
                writer = new OutputStreamWriter(os, encoding);                
            } catch(UnsupportedEncodingException uue) {
                try {
                    close(os);
                } catch(Exception e) {
                   // ignore, was exception when asking for writer
                }

                throw new RuntimeException("Cannot create writer " + fileName + ", encoding " + encoding + " is not supported.", uue);
            }
        }

        return writer;
    }

    /**
     * Read content from input stream and write it to output stream. At end of copy, flush
     * output and do not close any streams
     *
     * @param input the input stream to read
     * @param output the output stream to write
     * @throws RuntimeException if any io problem occurs
     */
    public static void copy(InputStream input, OutputStream output) {
        try{
            byte[] buffer = new byte[1 << 12];  //  buffer size
            while(true){
                int count = input.read(buffer);
                
                if(count <= 0) {
                    break;
                }
                
                output.write(buffer, 0, count);
            }

            output.flush();
        } catch(IOException ioe) {
            throw new RuntimeException(ioe);
       }
    }

    /**
     * Read all bytes from input stream and return it as byte array
     * @param input the input stream to read
     * @return the content of input stream as byte array
     */
    public static byte[] copyToByteArray(InputStream input) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        copy(input, bos);

        return bos.toByteArray();
    }

    /**
     * Close given stream, ignore any exceptions
     * @param input the input stream to close
     */
    public static void close(InputStream input) {
        if(input != null) {
            try {
                input.close();
            } catch(IOException ioe) {
                // do nothing, ignore any errors
            }
        }
    }
    
    /**
     * Close given reader, ignore any exceptions
     * @param input the reader to close
     */
    public static void close(Reader input) {
        if(input != null) {
            try {
                input.close();
            } catch(IOException ioe) {
                // do nothing, ignore any errors
            }
        }
    }

    /**
     * Flush and close given stream
     * @param output the output stream to close
     * @throws RuntimeException if the stream cannot be flushed or closed
     */
    public static void close(OutputStream output) {
        if(output != null) {
            try {
                try {
                    output.flush();
                } finally {
                    output.close();
                }
            } catch(IOException ioe) {
                throw new RuntimeException("Cannot close given output stream", ioe);
            }
        }
    }

    /**
     * Flush and close given writer
     * @param output the writer to close
     * @throws RuntimeException if the writer cannot be flushed or closed
     */
    public static void close(Writer output) {
        if(output != null) {
            try {
                try {
                    output.flush();
                } finally {
                    output.close();
                }
            } catch(IOException ioe) {
                throw new RuntimeException("Cannot close given writer", ioe);
            }
        }
    }
}
