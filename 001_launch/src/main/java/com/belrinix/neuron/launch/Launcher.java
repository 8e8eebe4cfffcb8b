/*
 * Starts a program whose jar is named in a small text file under a base directory, then keeps
 * handing control to successor jars. The jar name is read once, each jar is loaded in its own
 * class loader and its main(String[], boolean) is called with the arguments after the first; a
 * non-null returned name is written back to the same file and launched next, and a null return
 * ends the loop.
 */
package com.belrinix.neuron.launch;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class Launcher {
    public static void main(String[] args) throws Exception {
        if (args.length < 1)
            throw new IllegalArgumentException();
        String jarFileName = args[0];
        // Drops the first argument, the name file, so for "a.txt -base /d x" the jar gets "-base",
        // "/d", "x".
        String[] jarArgs = new String[args.length - 1];
        for (int i = 0; i < jarArgs.length; i++)
            jarArgs[i] = args[i + 1];
        // Null when there is no leading -base pair, so the name file then resolves against the
        // working directory.
        File base = Parse.getBaseDir(jarArgs);
        File activeNameFile = new File(base, jarFileName);
        String activeName = read(activeNameFile);
        // keep relaunching as long as the launched program names a successor jar
        for (;;) {
            String nextName = launch(new File(base, activeName), jarArgs);
            if (nextName == null) {
                return;
            }
            activeName = nextName;
            // Saved before the next launch, so a later start reads the successor name.
            write(activeNameFile, activeName);
        }
    }

    // runs main(String[], boolean) of the jar's main class and returns its result
    private static String launch(File jar, String[] jarArgs) throws Exception {
        JarFile jarFile = new JarFile(jar);
        String mainClassName;
        try {
            mainClassName = jarFile.getManifest().getMainAttributes().getValue(Attributes.Name.MAIN_CLASS);
        } finally {
            jarFile.close();
        }
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURL() });
        Class mainClass = loader.loadClass(mainClassName);
        // Only a public method with exactly these parameter types matches; jarArgs.getClass() is
        // String[].
        Method mainMethod = mainClass.getMethod("main", new Class[] { jarArgs.getClass(), boolean.class });
        if (mainMethod.getReturnType() != String.class)
            throw new IllegalArgumentException();
        return (String) mainMethod.invoke(null, new Object[] { jarArgs, Boolean.TRUE });
    }

    private static String read(File file) throws IOException {
        FileReader f = new FileReader(file);
        try {
            return readAll(f, 200);
        } finally {
            f.close();
        }
    }

    private static void write(File file, String data) throws IOException {
        FileWriter f = new FileWriter(file);
        try {
            f.write(data);
        } finally {
            f.close();
        }
    }

    // reads the whole stream; content that fills n characters is rejected
    private static String readAll(FileReader f, int n) throws IOException {
        // Any content of 200 characters or more fills the buffer and fails, so at most 199 are
        // accepted.
        char[] c = new char[n];
        int index = 0;
        int remaining = n;
        for (;;) {
            int r = f.read(c, index, remaining);
            if (r == -1)
                return new String(c, 0, index);
            index += r;
            remaining -= r;
            if (remaining == 0)
                break;
        }
        throw new IOException();
    }
}
