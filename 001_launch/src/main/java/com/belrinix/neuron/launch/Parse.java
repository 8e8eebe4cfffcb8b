/*
 * Finds the base directory given as a leading "-base <dir>" pair, or null without one.
 */
package com.belrinix.neuron.launch;

import java.io.File;

public class Parse {
    static public File getBaseDir(String[] args) {
        if (args.length < getBaseDirOffset() || !args[0].equals("-base"))
            return null;
        return new File(args[1]);
    }

    static public int getBaseDirOffset() {
        return 2;
    }
}
