package com.belrinix.neuron.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // compiles a class whose main(String[], boolean) leaves a mark in the base dir and returns next
    private void makeJar(String className, String next) throws IOException {
        File src = new File(tmp.getRoot(), className + ".java");
        String result = next == null ? "null" : "\"" + next + "\"";
        Files.write(src.toPath(), ("public class " + className + " {\n"
                + "  public static String main(String[] args, boolean flag) throws Exception {\n"
                + "    new java.io.File(args[1], \"" + className + ".ran\").createNewFile();\n"
                + "    return " + result + ";\n  }\n}\n").getBytes("UTF-8"));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, className);
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(tmp.getRoot(), className + ".jar")), manifest);
        jar.putNextEntry(new JarEntry(className + ".class"));
        jar.write(Files.readAllBytes(new File(tmp.getRoot(), className + ".class").toPath()));
        jar.close();
    }

    private String[] args(String nameFile) {
        return new String[] { nameFile, "-base", tmp.getRoot().getPath() };
    }

    @Test
    public void runsTheChainAndRecordsTheSuccessor() throws Exception {
        makeJar("First", "Second.jar");
        makeJar("Second", null);
        File nameFile = new File(tmp.getRoot(), "active.txt");
        Files.write(nameFile.toPath(), "First.jar".getBytes("UTF-8"));

        Launcher.main(args("active.txt"));

        assertTrue(new File(tmp.getRoot(), "First.ran").exists());
        assertTrue(new File(tmp.getRoot(), "Second.ran").exists());
        assertEquals("Second.jar", new String(Files.readAllBytes(nameFile.toPath()), "UTF-8"));
    }

    @Test
    public void refusesMissingArgumentsNameFileOrJar() throws Exception {
        try {
            Launcher.main(new String[0]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            Launcher.main(args("absent.txt"));
            fail();
        } catch (IOException expected) {
        }
        Files.write(new File(tmp.getRoot(), "active.txt").toPath(), "Absent.jar".getBytes("UTF-8"));
        try {
            Launcher.main(args("active.txt"));
            fail();
        } catch (IOException expected) {
        }
    }
}
