/*
 * Runs app-wide setup only in the process whose name, read from /proc/<pid>/cmdline, equals the
 * subclass's getMainProcessName. In that process, onCreate initialises AppContext, registers a c_2
 * lifecycle callback, sets the language list, enables LanguageClient and initialises
 * LanguageHelper, and each configuration change refreshes the locale. Other processes skip both
 * steps.
 */
package androidx.appcompat.ui.base;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Process;

import androidx.appcompat.ui.base.b.c_2;

import com.zaldadex.workout.commonutils.app.AppContext;
import com.zaldadex.workout.commonutils.language.LanguageClient;
import com.zaldadex.workout.commonutils.language.LanguageHelper;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public abstract class BaseApp extends Application {
  public abstract String getMainProcessName();

  public final String getCurrentProcessName() {
    try {
      // Any failure while reading this file lands in the catch and yields an empty string, so
      // isMainProcess is then false unless getMainProcessName is also empty.
      File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
      BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
      String strTemp = mBufferedReader.readLine();
      // Trim leading and trailing whitespace and control characters
      int end = ((CharSequence) strTemp).length() - 1;
      int start = 0;
      boolean startFound = false;
      // Characters with code 32 or below count as blank. For example, " app " has end 4: start
      // moves to 1, 'a' stops it, end drops to 3 at the trailing space, and 'p' breaks the loop,
      // giving "app". An all-blank line lets start pass end, which gives an empty result.
      while (start <= end) {
        boolean isBlank = ((CharSequence) strTemp).charAt(!startFound ? start : end) <= 32;
        if (!startFound) {
          if (!isBlank) {
            startFound = true;
          } else {
            ++start;
          }
        } else {
          if (!isBlank) {
            break;
          }
          --end;
        }
      }
      String result = strTemp.subSequence(start, end + 1).toString();

      mBufferedReader.close();
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  public final boolean isMainProcess() {
    return Intrinsics.areEqual(this.getMainProcessName(), this.getCurrentProcessName());
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (!this.isMainProcess()) {
      return;
    }
    LanguageHelper.updateLocale(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (!this.isMainProcess()) {
      return;
    }
    AppContext.init(this);
    this.registerActivityLifecycleCallbacks(new c_2());
    LanguageClient.setAppLanguageList();
    LanguageClient.setEnabled(true);

    LanguageHelper.init(this);
  }
}
