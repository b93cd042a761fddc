package mobi.zendanix.tj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩统计日志文件
 */
public class ZipUtils {

    /**
     * Writes a new zip at zipFilePath holding the one source file under its own name, replacing
     * what the zip held before.
     */
    public static void zip(String srcFilePath, String zipFilePath) throws IOException {
        File srcFile = new File(srcFilePath);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            out.putNextEntry(new ZipEntry(srcFile.getName()));
            FileInputStream in = new FileInputStream(srcFile);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        } finally {
            out.close();
        }
    }
}
