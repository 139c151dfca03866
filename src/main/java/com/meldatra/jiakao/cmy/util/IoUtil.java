package com.meldatra.jiakao.cmy.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * I/O utilities.
 */

final class IoUtil {
    private static final String TAG = DbOpenHelper.class.getSimpleName();

    /**
     * Splits statements separated by semicolons, except semicolons inside double quotes.
     *
     * @param sql to parse. must not be {@code null}.
     * @return list of trimmed single statements from sql. never {@code null}.
     */
    public static List<String> splitStatements(final String sql) {
        List<String> statements = new ArrayList<String>();
        StringBuilder nextStmt = new StringBuilder();
        boolean inQuote = false;
        char[] charArray = sql.toCharArray();
        // Quotes only toggle on double quotes; single-quoted strings containing semicolons will
        // still be split.
        for (int i = 0; i < sql.length(); i++) {
            if (charArray[i] == '"') {
                if (!inQuote)
                    inQuote = true;
                else
                    inQuote = false;
            }

            // An unquoted semicolon closes the current statement; empty statements such as ";;"
            // are dropped.
            if (charArray[i] == ';' && !inQuote) {
                // semicolon seperates two statements, so store the previous statement and start
                // a new one. if the current statement is empty, discard it
                if (nextStmt.toString().trim().length() > 0) {
                    statements.add(nextStmt.toString().trim());
                    nextStmt = new StringBuilder();
                }
            } else {
                nextStmt.append(charArray[i]);
            }
        }
        // Text after the last semicolon still counts as a statement, so a missing trailing
        // semicolon loses nothing.
        if (nextStmt.toString().trim().length() > 0) {
            statements.add(nextStmt.toString().trim());
        }
        return statements;
    }

    /**
     * Reads an InputStream and writes it to an OutputStream. Both streams are closed after
     * copying.
     */
    public static void copyStream(final InputStream source, final OutputStream destination)
            throws IOException {
        // copy stream
        final byte[] buffer = new byte[1024];
        // Stops on a read of 0 as well as end of stream (-1).
        for (int read = source.read(buffer); read > 0; read = source.read(buffer)) {
            destination.write(buffer, 0, read);
        }
        destination.flush();
        // Closes are outside a finally block, so an exception while copying leaves both streams
        // open.
        destination.close();
        source.close();
    }

    /**
     * Positions the stream at the first entry and returns it; returns null for an archive with no
     * entries, leaving the stream unclosed.
     */
    public static ZipInputStream openZipStream(InputStream is) throws IOException {
        ZipEntry ze;
        final ZipInputStream zis = new ZipInputStream(is);
        if ((ze = zis.getNextEntry()) != null) {
            Log.w(TAG, "extracting file: '" + ze.getName() + "'...");
            return zis;
        }
        return null;
    }

    /**
     * Reads the whole stream into a string.
     */
    public static String readText(final InputStream is) {
        // The "\A" delimiter matches only at input start, so next() returns the whole stream;
        // empty input throws NoSuchElementException.
        return new Scanner(is).useDelimiter("\\A").next();
    }
}
