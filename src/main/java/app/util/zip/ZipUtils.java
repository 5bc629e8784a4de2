/*
 * Packs the files directly inside a directory into a zip archive, and extracts a zip archive into
 * a directory. Both report the outcome through optional callbacks instead of throwing. Each stream
 * is closed through Kotlin's closeFinally even when a copy fails, and the first failure stays the
 * primary one. unzip checks every entry's destination with validateEntryPath before creating
 * directories or writing. The static zip overload takes a bit mask that clears either callback
 * before delegating to the instance method.
 */
package app.util.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ZipUtils
{
    public static final ZipUtils INSTANCE;


    // Rejects entries whose canonical path lies outside the destination directory
    private final void validateEntryPath(File outputFile, String destDirPath) throws Exception
    {
        // Both paths are canonicalized so ".." segments and symbolic links resolve before
        // comparing. For example, destination /data/out with entry "../x" gives /data/x, which
        // fails both checks and throws.
        final String destDirCanonicalPath = (new File(destDirPath)).getCanonicalPath();
        String outputFileCanonicalPath = outputFile.getCanonicalPath();

        // The separator suffix keeps a sibling such as /data/output from passing as a prefix of
        // /data/out. The equality case admits the destination directory itself.
        if (!outputFileCanonicalPath.equals(destDirCanonicalPath) && !outputFileCanonicalPath.startsWith(destDirCanonicalPath + File.separator))
        {
            final Object[] formatArgs = new Object[]{destDirCanonicalPath};
            final String message = String.format("Found Zip Path Traversal Vulnerability with %s", Arrays.copyOf(formatArgs, formatArgs.length));
            throw new Exception(message);
        }
    }


    // Bit 4 drops the completion callback, bit 8 drops the error callback
    public static void zip(ZipUtils instance, File sourceDir, File targetFile, Function0<Unit> onComplete,
                           Function1<? super String, Unit> onError, int modeSwitchs, Object marker)
    {
        // For example, modeSwitchs 12 sets both bits, so neither callback runs. Other bits and
        // marker are ignored.
        if ((modeSwitchs & 4) != 0)
        {
            onComplete = null;
        }

        if ((modeSwitchs & 8) != 0)
        {
            onError = null;
        }

        instance.zip(sourceDir, targetFile, onComplete, onError);
    }


    public final void unzip(File sourceFile, String targetDirPath, Function0<Unit> onComplete, Function1<? super String, Unit> onError)
    {
        try
        {
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
            Throwable zipFailure = null;

            try
            {
                // These Ref holders act as plain mutable locals, reused across entries.
                Ref.ObjectRef<ZipEntry> currentEntry = new Ref.ObjectRef<ZipEntry>();
                Ref.IntRef bytesRead = new Ref.IntRef();
                // One 8 KB buffer is shared by every entry.
                byte[] buffer = new byte[8192];

                /// Entry processing
                while ((currentEntry.element = zin.getNextEntry()) != null)
                {
                    String entryName = currentEntry.element.getName();
                    final File file = new File(targetDirPath, entryName);

                    // Validation runs before any directory is made or file opened, so a rejected
                    // entry writes nothing. The exception ends the whole extraction through
                    // onError, while files from earlier entries stay on disk.
                    INSTANCE.validateEntryPath(file, targetDirPath);

                    File targetDir;
                    // A directory entry is itself created; a file entry only needs its parent
                    // directory to exist.
                    if (currentEntry.element.isDirectory())
                    {
                        targetDir = file;
                    }
                    else
                    {
                        targetDir = file.getParentFile();
                    }

                    // mkdirs returning false counts as failure only if the directory still doesn't
                    // exist afterwards.
                    if (!targetDir.isDirectory() && !targetDir.mkdirs())
                    {
                        throw new FileNotFoundException("Failed to ensure directory: " + targetDir.getAbsolutePath());
                    }

                    if (currentEntry.element.isDirectory())
                    {
                        continue;
                    }

                    // An existing file at this path is truncated and overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    Throwable writeFailure = null;

                    try
                    {
                        /// File Write
                        while (true)
                        {
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // of the archive, so this loop copies exactly one entry.
                            bytesRead.element = zin.read(buffer);
                            if (bytesRead.element == -1)
                            {
                                break;
                            }

                            fileOutputStream.write(buffer, 0, bytesRead.element);
                            fileOutputStream.flush();
                        }
                    }
                    catch (Throwable e)
                    {
                        writeFailure = e;
                        throw e;
                    }
                    finally
                    {
                        // Closes the output file. If closing throws after writeFailure was set,
                        // that close error is attached as suppressed instead of replacing it.
                        CloseableKt.closeFinally(fileOutputStream, writeFailure);
                    }
                }
            }
            catch (Throwable e)
            {
                zipFailure = e;
                throw e;
            }
            finally
            {
                CloseableKt.closeFinally(zin, zipFailure);
            }

            /// All completed
            if (onComplete != null)
            {
                // Runs only after zin is closed, so every extracted file is fully written when the
                // callback fires.
                onComplete.invoke();
            }
        }
        /// Something error occurs
        catch (Exception error)
        {
            // Any Exception, path validation included, reaches the caller only as its message,
            // which may be null. With no onError the failure is dropped.
            if (onError != null)
            {
                onError.invoke(error.getMessage());
            }
        }
    }


    public final void zip(File sourceDir, File targetFile, Function0<Unit> onComplete, Function1<? super String, Unit> onError)
    {
        try
        {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile)));
            Throwable zipFailure = null;

            try
            {
                // listFiles returns null when sourceDir isn't a readable directory. That case and
                // an empty directory both end in onError, after targetFile has already been opened
                // for writing.
                File[] files = sourceDir.listFiles();

                if (files == null || files.length == 0)
                {
                    throw new Exception("sourceDir is empty");
                }

                /// Source dir processing
                for (final File file : files)
                {
                    /// Source non-empty file processing
                    if (file.length() > 1L)
                    {
                        // Only direct children whose length exceeds one byte get an entry, so
                        // empty and one-byte files are skipped, and nested directory contents are
                        // never walked.
                        FileInputStream fileInputStream = new FileInputStream(file);
                        Throwable fileFailure = null;

                        try
                        {
                            BufferedInputStream buffered = new BufferedInputStream(fileInputStream);
                            Throwable bufferFailure = null;

                            try
                            {
                                // Entries are named by file name alone, so the archive is flat
                                // with no directory prefixes.
                                final String entryName = file.getName();
                                zipOutputStream.putNextEntry(new ZipEntry(entryName));
                                // Copies in 1024-byte chunks. The entry is closed implicitly by
                                // the next putNextEntry or by closing the stream.
                                ByteStreamsKt.copyTo(buffered, zipOutputStream, 1024);
                            }
                            catch (Throwable e)
                            {
                                bufferFailure = e;
                                throw e;
                            }
                            finally
                            {
                                // The buffered wrapper closes first, and then the outer finally
                                // closes fileInputStream as well.
                                CloseableKt.closeFinally(buffered, bufferFailure);
                            }
                        }
                        catch (Throwable e)
                        {
                            fileFailure = e;
                            throw e;
                        }
                        finally
                        {
                            CloseableKt.closeFinally(fileInputStream, fileFailure);
                        }
                    }
                }

            }
            catch (Throwable e)
            {
                zipFailure = e;
                throw e;
            }
            finally
            {
                CloseableKt.closeFinally(zipOutputStream, zipFailure);
            }

            /// All completed
            if (onComplete != null)
            {
                // This runs after the finally has closed zipOutputStream. If it
                // throws, onError is also called.
                onComplete.invoke();
            }
        }
        /// Something error occurs
        catch (final Exception error)
        {
            // Unlike unzip, the stack trace is printed before the message goes to onError.
            error.printStackTrace();
            if (onError != null)
            {
                onError.invoke(error.getMessage());
            }
        }
    }


    /**
     * Private, so the static INSTANCE is the only object ever created.
     */
    private ZipUtils()
    {

    }

    static
    {
        INSTANCE = new ZipUtils();
    }
}
