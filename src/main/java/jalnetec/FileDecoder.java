/*
 * Adapts e_2 to File inputs. a casts its argument to File and reports every file as handled. b
 * casts likewise and wraps the file in a new b_2, ignoring width, height and options. A non-File
 * argument fails with ClassCastException.
 */
package jalnetec;

import a3.d_2;
import a3.e_2;

import c3.c_2;

import java.io.File;

import jalnetec.b_2;

public class FileDecoder implements e_2 {
    @Override
    public boolean a(Object obj, d_2 options) {
        return handlesFile((File) obj, options);
    }

    @Override
    public c_2 b(Object obj, int width, int height, d_2 options) {
        return decodeFile((File) obj, width, height, options);
    }

    public c_2 decodeFile(File file, int width, int height, d_2 options) {
        return new b_2(file);
    }

    public boolean handlesFile(File file, d_2 options) {
        return true;
    }
}
