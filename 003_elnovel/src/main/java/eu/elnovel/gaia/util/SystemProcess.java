/*
 * Configures a single operating-system process on a ProcessBuilder, then starts and controls it.
 * The command list, working directory, environment and error-stream merge are set first. start
 * launches the process and wraps its output and error streams, and the stream, exit-value and wait
 * methods start it on demand if that has not happened yet. An instance runs at most one process,
 * since start refuses a second call. The static exec methods turn a command line, array or list
 * into a started instance and can block until it ends.
 */
package eu.elnovel.gaia.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is a wrapper of {@link ProcessBuilder} class to create new OS process.
 * <p>
 * @see ProcessBuilder
 * <p>
 */
public class SystemProcess
{
    // ========================================================================
    //  V A R I A B L E S
    // ========================================================================

    private ProcessBuilder builder;
    private Process        process;
    /**
     * ProcessBuilder keeps a reference to this list rather than a copy, so commands added after
     * construction are the ones start runs.
     */
    private List<String>   command = new ArrayList<String>();

    private Map<String,String> environment;

    private InputStreamGobbler inputStream;
    /**
     * When the error stream is merged this field holds the same object as inputStream.
     */
    private InputStreamGobbler errorStream;

    // ========================================================================
    //  C O N S T R U C T O R
    // ========================================================================

    public SystemProcess()
    {
        builder = new ProcessBuilder( command );
    }

    // ========================================================================
    //  G E T T E R S   a n d   S E T T E R S
    // ========================================================================

    public File getWorkingDirectory()
    {
        return builder.directory();
    }

    public void setWorkingDirectory( File workingDirectory )
    {
        // Only non-null values are checked; a null directory is passed through and makes the
        // process use the current Java process's working directory.
        if( workingDirectory != null )
        {
            if( !workingDirectory.exists() )
            {
                throw new RuntimeException( "Working directory " + workingDirectory + " does not exist." );
            }
            if( !workingDirectory.isDirectory() )
            {
                throw new RuntimeException( workingDirectory + " is not a directory" );
            }
        }
        builder.directory( workingDirectory );
    }

    public void setWorkingDirectory( String dir )
    {
        if( dir == null )
        {
            setWorkingDirectory( (File) null );
            return;
        }
        setWorkingDirectory( new File( dir ) );
    }

    public List<String> getCommand()
    {
        // Returns the live list the builder uses, so changing it changes the command that start
        // runs.
        return command;
    }

    public void addCommand( String cmd )
    { 
        if( cmd == null )
        {
            throw new RuntimeException( "Given command cannot be null" );
        }
        command.add( cmd );
    }

    public void addCommand( List<String> cmd )
    {
        if( cmd == null )
        {
            throw new RuntimeException( "Given command cannot be null" );
        }
        // Each element goes through the single-string overload, so a null element throws but the
        // elements before it stay added.
        for( String s : cmd ) addCommand( s );
    }

    public void addCommand( String...cmd )
    {
        if( cmd == null )
        {
            throw new RuntimeException( "Given command cannot be null" );
        }
        for( String s : cmd ) addCommand( s );
    }

    public Map<String,String> getEnvironment()
    {
        if( environment == null )
        {
            // The builder's own map, initially a copy of this JVM's environment; entries changed
            // in it are passed to the process started later.
            environment = builder.environment();
        }
        return environment;
    }

    // ========================================================================
    //  C O M M A N D   M E T H O D S
    // ========================================================================

    public void mergeErrorStream()
    {
        // The merge flag is read only when start creates the stream wrappers, so it must be set
        // before the process starts.
        if( process != null )
        {
            throw new RuntimeException( "Cannot merge streams after process started." );
        }
        builder.redirectErrorStream( true );
    }

    public void start()
    {
        if( process != null )
        {
            throw new RuntimeException( "Process is already started" );
        }
        try
        {
            process = builder.start();

            inputStream = new InputStreamGobbler( process.getInputStream() );
            // With merged streams the process writes its errors into standard output, so both
            // stream getters return the same wrapper.
            if( builder.redirectErrorStream() )
            {
                errorStream = inputStream;
            }
            else
            {
                errorStream = new InputStreamGobbler( process.getErrorStream() );
            }
        }
        catch( IOException e )
        {
            // A failed launch leaves process null, so start can be tried again after the
            // configuration is corrected.
            throw new RuntimeException( "Cannot start process", e );
        }
    }

    public int waitFor()
    {
        // Starts the process if needed, then blocks until it ends and returns its exit code; an
        // interruption is rethrown wrapped in a RuntimeException.
        if( process == null ) start();
        try
        {
            return process.waitFor();
        }
        catch( Exception e )
        {
            throw new RuntimeException( e );
        }
    }

    public int getExitValue()
    {
        if( process == null ) start();
        // Does not wait: Process.exitValue throws IllegalThreadStateException while the process is
        // still running.
        return process.exitValue();
    }

    /**
     * Returns an output stream to child process standart input stream.
     */
    public OutputStream getOutputStream()
    {
        if( process == null ) start();
        return process.getOutputStream();
    }

    /**
     * Returns an input stream from child process standart output stream.
     */
    public InputStream getInputStream()
    {
        if( process == null ) start();
        return  inputStream;
    }

    /**
     * Returns an input stream from child process error stream.
     */
    public InputStream getErrorStream()
    {
        if( process == null ) start();
        return errorStream;
    }

    public void kill()
    {
        // Before start this does nothing.
        if( process != null )
        {
            process.destroy();
        }
    }

    // ========================================================================
    //  S T A T I C   M E T H O D S
    // ========================================================================

    public static SystemProcess exec( String...command )
    {
        return exec( command, null, false );
    }

    public static SystemProcess exec( String command, File workingDirectory, boolean waitForEnd )
    {
        // StringTokenizer splits on whitespace only and ignores quotes, so "ls -l /tmp" becomes
        // [ls, -l, /tmp] and an argument containing spaces cannot be passed this way.
        StringTokenizer stk = new StringTokenizer( command );
        List<String> list = new ArrayList<String>( stk.countTokens() );
        while( stk.hasMoreTokens() ) list.add( stk.nextToken() );
        return exec( list, workingDirectory, waitForEnd );
    }

    public static SystemProcess exec( String[] command, File workingDirectory, boolean waitForEnd )
    {
        List<String> list = new ArrayList<String>( command.length );
        for( String s : command ) list.add( s );
        return exec( list, workingDirectory, waitForEnd );
    }

    public static SystemProcess exec( List<String> command, File workingDirectory, boolean waitForEnd )
    {
        SystemProcess sp = new SystemProcess();
        sp.addCommand( command );
        // A null directory leaves the builder's default. The instance is returned whether or not
        // it waited, so callers can read its streams or exit value.
        if( workingDirectory != null ) sp.setWorkingDirectory( workingDirectory );
        sp.start();
        if( waitForEnd ) sp.waitFor();
        return sp;
    }

} // SystemProcess
