/*
 * Checks at run time that the app's signing certificate matches an expected value, and ends the
 * process when it does not. verifyIntegrity is the only public entry point. It asks
 * getSignatureIfValid for the certificate text, which runs isPackageManagerHooked and
 * hasKillerSuperclass before readSignature. getSignatureIfValid returns an empty string if either
 * check trips or anything throws. A fixed slice of the text is then compared either whole or by a
 * random-length prefix, and any mismatch or exception ends in forceExit. The shared Random is
 * seeded once, in the static initializer.
 */
package app.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.Arrays;

public final class SignatureChecker {
  public static final SignatureChecker INSTANCE;
  private static final Random clock;

  private SignatureChecker() {
  }

  /**
   * Kills this process, then exits the JVM as a fallback; the throw runs only if both calls
   * return.
   */
  private final void forceExit() {
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
  }

  // Returns an empty string when the environment looks tampered with.
  private final String getSignatureIfValid(Context context) {
    String signature = "";

    // Both environment checks run before the certificate is read. Any exception also yields the
    // empty string, including one from indexing an empty signatures array in readSignature.
    try {
      if (this.isPackageManagerHooked(context)) {
        return signature;
      }

      if (this.hasKillerSuperclass(context)) {
        return signature;
      }

      signature = this.readSignature(context);
    } catch (Exception e) {
      return "";
    }

    return signature;
  }

  // A proxied internal package manager means signature queries are intercepted.
  private final boolean isPackageManagerHooked(Context context) {
    boolean hooked = false;

    boolean isProxy;
    try {
      // Reads the mPM field of the concrete PackageManager class by reflection. If the field is
      // missing or inaccessible, the catch reports the package manager as not hooked.
      Field field = context.getPackageManager().getClass().getDeclaredField("mPM");
      field.setAccessible(true);
      isProxy = Proxy.isProxyClass(field.get(context.getPackageManager()).getClass());
    } catch (Exception e) {
      e.printStackTrace();
      return hooked;
    }

    hooked = isProxy;
    return hooked;
  }

  private final boolean hasKillerSuperclass(Context context) {
    Context appContext = context.getApplicationContext();
    // Any application class whose simple name is not App counts as tampered.
    if (!Intrinsics.areEqual(appContext.getClass().getSimpleName(), "App")) {
      return true;
    } else {
      Class superClass = appContext.getClass();
      boolean found = false;

      // Walks up the superclass chain. Reaching null or android.app.Application ends with false. A
      // class name containing Killer (case-sensitive) sets found, which stops the loop through the
      // while test and returns true.
      do {
        superClass = superClass.getSuperclass();
        if (superClass != null && !Intrinsics.areEqual(superClass.getName(), "android.app.Application")) {
          String name = superClass.getName();
          found = StringsKt.contains(name, "Killer", false);
          continue;
        }

        found = false;
        break;
      } while (!found);

      return found;
    }
  }

  private final String readSignature(Context context) {
    String signature;
    try {
      // 64 requests the signing certificates
      Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
      // Only the first certificate is used, as its hex character string.
      signature = signatures[0].toCharsString();
    } catch (PackageManager.NameNotFoundException e) {
      signature = "";
    }

    return signature;
  }

  // Kills the process unless part of the signing certificate matches the expected value.
  // On some calls only a prefix of random length is compared.
  public static final void verifyIntegrity(Context context) {
    try {
      SignatureChecker checker = INSTANCE;
      // An empty string from getSignatureIfValid makes substring throw, so a tripped check lands
      // in the catch and forceExit. The slice 859 to 890 is 31 characters, the same length as the
      // 31-byte expected value.
      String part = checker.getSignatureIfValid(context).substring(859, 890);
      Charset charset = Charsets.UTF_8;
      byte[] actual = part.getBytes(charset);
      byte[] expected = "c73caf684c724373c18f00194a790fd".getBytes(charset);
      // On even milliseconds only a random prefix is checked. last is drawn from 0 to 14, because
      // nextInt's upper bound 31/2=15 is exclusive, and bytes 0..last are compared; for example,
      // last=3 checks four bytes. result is 134217728 only if the whole prefix matched, and XOR
      // with 0x8000000 (the same value) is zero only then.
      if (System.currentTimeMillis() % 2 == 0L) {
        Random random = clock;
        int index = 0;
        int last = random.nextInt(0, actual.length / 2);
        int result;
        while (true) {
          if (index > last) {
            result = 134217728;
            break;
          }
          if (actual[index] != expected[index]) {
            result = 16;
            break;
          }
          index++;
        }

        if ((result ^ 0x8000000) != 0) {
          INSTANCE.forceExit();
        }
        return;
      }

      // On odd milliseconds the whole 31-byte slice must match.
      if (!Arrays.equals(expected, actual)) {
        checker.forceExit();
      }
    } catch (Exception e) {
      e.printStackTrace();
      INSTANCE.forceExit();
    }

  }

  static {
    INSTANCE = new SignatureChecker();
    clock = RandomKt.Random(System.currentTimeMillis());
  }
}
