package eu.elnovel.gaia.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The launcher class that modify JVM (adding JAR files - class path) and run program by back-ground
 * calling its 'main' method.
 *
 * Locate and read configuration instructions from within file and process these instructions. Instructions
 * are processed one by one from configuration file.
 *
 * Steps done by launcher itself is:
 *
 *   * reading of configuration - when configuration instruction is recognized it is processed
 *   * loading and invoking of 'main' method of program
 *
 * While launcher remains within memory it can be referenced as singleton, see {@link #getInstance()}.
 */
public class Launcher {

    /** The single launcher instance */
    private static Launcher instance;

    /** The file of this JAR (of this launcher) */
    private File thisFile;

    /** The read MANIFEST file */
    private Manifest manifest;

    /** The list of files for creating class path */
    private List<String> classPath = new ArrayList<>();
    /** The progress initiated by configuration instructions */
    private ProgressMediator progressMediator;

    File splashScreenImageFile;

    public static Launcher getInstance() {
        return instance;
    }

    protected Launcher() {
        instance = this;
    }

    /**
     * Gets the mediator for progress.
     *
     * @return {@link ProgressMediator} get their instance.
     */
    public ProgressMediator getProgressMediator() {
        return progressMediator;
    }

    protected void setProgressMediator(ProgressMediator progressMediator) {
        this.progressMediator = progressMediator;
    }

    public Manifest getManifest() {
        if (manifest == null) {
            try (JarFile jarFile = new JarFile(getLauncherJarFile())) {
                manifest = jarFile.getManifest();
            } catch (Exception e) {
                throw new RuntimeException("Cannot find or load MANIFEST file from "+ thisFile.getAbsolutePath(),
                        e);
            }
        }
        return manifest;
    }

    /**
     * Return this launcher file - own JAR File.
     *
     * @return The File object representing this launcher JAR file.
     */
    public File getLauncherJarFile() {
        if (thisFile == null) {
            String className = Launcher.class.getName();
            className = "/"+ className.replace('.', '/') +".class";
            URL classUrl = getClass().getResource(className);
            if (classUrl == null) {
                throw new RuntimeException("Cannot find file with "+ className);
            }
            String thisFileName = classUrl.getFile();
            // it is URL so need specific conversion
            if (thisFileName.startsWith("jar:")) {
                thisFileName = thisFileName.substring("jar:".length());
            }
            if (thisFileName.startsWith("file:/")) {
                thisFileName = thisFileName.substring("file:/".length());
            }
            // remove last part of jar:file:/some/dir/lib.jar!/package/file.class
            int mark = thisFileName.indexOf('!');
            if (mark > 0) {
                thisFileName = thisFileName.substring(0, mark);
            }
            thisFile = new File(thisFileName);
            if (!thisFile.exists()) {
                if (thisFileName.startsWith("/")) {
                    thisFileName = thisFileName.substring(1);
                } else {
                    thisFileName = "/"+ thisFileName;
                }
                thisFile = new File(thisFileName);
            }
            if (!thisFile.exists()) {
                // try system property
                String cp = System.getProperty("java.class.path");
                thisFile = new File(cp);
                if (!thisFile.exists()) {
                    throw new RuntimeException("Cannot find file of this JAR");
                }
            }
        }
        return thisFile;
    }

    /**
     * Get the File instance, based on given file name. The file name may be relative to launcher working
     * directory or absolute. Second option is the location of this launch file.
     *
     * @param name A file name for acquiring.
     * @return The File instance on file name.
     */
    protected File getFile(String name) {
        File file = new File(name);
        if (file.exists()) {
            return file;
        }
        file = new File(getLauncherJarFile().getParentFile(), name);
        if (file.exists()) {
            return file;
        }
        throw new RuntimeException("Cannot find file "+ name);
    }

    protected void processInstructions(String fileName) {
        File file = getFile(fileName);
        processInstructions(file);
    }

    /**
     * Process a file with configuration instructions. Process file line by line.
     *
     * @param file A file to process.
     */
    protected void processInstructions(File file) {
        BufferedReader reader = null;
        // read line by line and process instructions 
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                processInstruction(line);
            }
        }
        catch (Exception ee) {
            throw new RuntimeException("Cannot read from given file "+ file.getAbsolutePath(), ee);
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Processes an instruction. Here instruction is defined as a text line and so it can be empty or
     * commented (starting with '#'). The instruction code is separated from its argument by a space.
     *
     * @param instructionLine A line with instruction.
     */
    protected void processInstruction(String instructionLine) {
        if (instructionLine == null) {
            return;
        }
        instructionLine = instructionLine.trim();
        if ("".equals(instructionLine)) {
            return;
        }
        if (instructionLine.startsWith("#")) {
            return;
        }
        String cmd = instructionLine;
        String arg = null;
        int space = instructionLine.indexOf(' ');
        if (space > 0) {
            cmd = instructionLine.substring(0, space).trim();
            arg = instructionLine.substring(space + 1).trim();
        }
        processInstruction(cmd, arg);
    }

    /**
     * Processes given configuration instruction. The name of the instruction is known by a code. Instruction
     * could have an argument i.e. some value.
     *
     * @param instruction Instruction code.
     * @param argument Argument for instruction or null, when it has no argument.
     */
    protected void processInstruction(String instruction, String argument) {
        if ("path".equalsIgnoreCase(instruction)) {
            addClassPath(argument);
        } else if ("scan".equalsIgnoreCase(instruction)) {
            scanClassPath(argument);
        } else if ("property".equalsIgnoreCase(instruction)) {
            addSystemProperty(argument);
        } else if ("splash".equalsIgnoreCase(instruction)) {
            buildSplashScreen(argument);
        } else if ("mediator".equalsIgnoreCase(instruction)) {
            buildProgressMediator(argument);
        } else if ("run".equalsIgnoreCase(instruction)) {
            invokeMain(argument);
        } else if ("clear".equalsIgnoreCase(instruction)) {
            clearClassPath();
        }
    }

    /**
     * Adds given string to class path, using it as an argument of 'path' instruction.
     * 
     * @param classPath The string making addition to class path.
     */
    protected void addClassPath(String classPath) {
        if (!this.classPath.contains(classPath)) {
            this.classPath.add(classPath);
        }
    }

    /**
     * Adds all JAR files from given directory name (including its subdirectories) to class path.
     *
     * @param classPath An argument for 'scan' instruction as a directory name.
     */
    protected void scanClassPath(String classPath) {
        File file = new File(classPath);
        if (file.exists()) {
            addJarClassPath(file);
        }
    }

    private void addJarClassPath(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    addJarClassPath(f);
                }
            }
        } else {
            String name = file.getAbsolutePath();
            if (name.toLowerCase().endsWith(".jar")) {
                addClassPath(name);
            }
        }
    }

    protected List<String> getClassPath() {
        return classPath;
    }

    /**
     * Clears previously defined class paths. 
     */
    protected void clearClassPath() {
        classPath.clear();
    }

    protected void addSystemProperty(String configurationArgument) {
        if (configurationArgument == null) {
            return;
        }
        configurationArgument = configurationArgument.trim();
        if ("".equals(configurationArgument)) {
            return;
        }
        for (int i = 0; i < configurationArgument.length(); i++) {
            char c = configurationArgument.charAt(i);
            if ((c == '=') || (c == ':') || (c == ' ')) {
                String name = configurationArgument.substring(0, i);
                String value = configurationArgument.substring(i + 1).trim();
                System.setProperty(name, value);
                return;
            }
        }

    }

    /**
     * Builds and shows splash window with given image file.
     *
     * @param configurationArgument An argument for splash window instruction - it is given image file
     *            name.
     */
    protected void buildSplashScreen(String configurationArgument) {
        splashScreenImageFile = getFile(configurationArgument);
        buildProgressMediator("eu.elnovel.gaia.launcher.SplashScreen");
    }

    protected void buildProgressMediator(String configurationArgument) {
        Class<?> mediatorClass = getClass(configurationArgument, null);
        Object mediatorInstance = getInstance(mediatorClass);
        setProgressMediator((ProgressMediator)mediatorInstance);
    }

    /**
     * Build a class loader with information prepared by processing instructions, currently it is list of
     * class paths.
     *
     * @return The class loader over the collected class path.
     */
    protected ClassLoader buildClassLoader() {
        URL[] urls = new URL[classPath.size()];
        for (int i = 0; i < classPath.size(); i++) {
            String filename = classPath.get(i);
            try {
                URL url = new URL("file", "", -1, filename);
                urls[i] = url;
            } catch (MalformedURLException mue) {
                throw new RuntimeException("Error in file name "+ filename, mue);
            }
        }
        return new URLClassLoader(urls);
    }

    /**
     * Invokes 'main' method of given class name.
     *
     * @param configurationArgument Full class name, optionally followed by arguments (quoted when needed).
     */
    protected void invokeMain(String configurationArgument) {
        StringBuilder className = new StringBuilder();
        List<String> arguments = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quotes = false;
        for (int i = 0; i < configurationArgument.length(); i++) {
            char c = configurationArgument.charAt(i);
            if (quotes) {
                if (c == '"') {
                    if (sb.length() == 0) {
                        arguments.add(new String());
                    } else {
                        invokeMainParse(sb, className, arguments);
                    }
                    quotes = false;
                } else {
                    sb.append(c);
                }
            } else if (c == '"') {
                invokeMainParse(sb, className, arguments);
                quotes = true;
            } else if (Character.isWhitespace(c)) {
                invokeMainParse(sb, className, arguments);
            } else {
                sb.append(c);
            }
        }
        invokeMainParse(sb, className, arguments);
        String[] argArray = new String[arguments.size()];
        arguments.toArray(argArray);
        invokeMain(className.toString(), argArray);
    }

    private void invokeMainParse(StringBuilder sb, StringBuilder className, List<String> arguments) {
        if (sb.length() > 0) {
            String s = sb.toString();
            if (className.length() == 0) {
                className.append(s);
            } else {
                arguments.add(s);
            }
            sb.setLength(0);
        }
    }

    /**
     * Invoke 'main' method.
     * 
     * @param className Full class name.
     * @param arguments Arguments of 'main' method.
     */
    protected void invokeMain(String className, String[] arguments) {
        ClassLoader loader = buildClassLoader();
        Class<?> mainClass = getClass(className, loader);
        try {
            Method mainMethod = mainClass.getMethod("main", new Class[]{String[].class});
            mainMethod.invoke(null, new Object[]{arguments});
        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException("No 'main' method implemented in class "+ className, nsme);
        } catch (IllegalAccessException iae) {
            throw new RuntimeException("Security exception while invoking 'main()' in "+ className, iae);
        } catch (InvocationTargetException ite) {
            throw new RuntimeException("Exception while invoking 'main' in "+ className, ite);
        }
    }

    private Class<?> getClass(String name, ClassLoader loader) {
        Class<?> clazz = null;
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        try {
            clazz = loader.loadClass(name);
        } catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Cannot find class "+ name, cnfe);
        }
        return clazz;
    }

    private Object getInstance(Class<?> source) {
        Object result = null;
        try {
            result = source.newInstance();
        } catch (Throwable t) {
            throw new RuntimeException("Cannot create instance of "+ source.getName(), t);
        }
        return result;
    }

    public static void main(String[] arg) {
        Launcher launcher = new Launcher();
        String fileName = null;
        if ((arg == null) || (arg.length < 1)) {
            // maybe default file name - the just file name changed by extension to 'launch'
            String n = launcher.getLauncherJarFile().getAbsolutePath();
            int dot = n.lastIndexOf('.');
            if (dot > 0) {
                n = n.substring(0, dot + 1) + "launch";
                File f = new File(n);
                if (f.exists() && f.isFile()) {
                    fileName = n;
                }
            }
            if (fileName == null) {
                throw new RuntimeException("Usage:  java  -jar  launcher.jar  config_file_name");
            }
        } else {
            fileName = arg[0];
        }
        launcher.processInstructions(fileName);
        if (launcher.getProgressMediator() != null) {
        	launcher.getProgressMediator().close();
        }
    }
}
