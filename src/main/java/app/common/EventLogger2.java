/*
 * Lazily created singleton that forwards named events to Analytics, skipping null or empty names
 * and printing, not throwing, any exception the call raises.
 */
package app.common;

import android.content.Context;

import analytics.Analytics;

public class EventLogger2 {

   public static EventLogger2 instance;

   public static EventLogger2 getInstance() {
      if (instance == null) {
         instance = new EventLogger2();
      }
      return instance;
   }

   public void logEvent(Context context, String name) {
      try {
         if (name != null && !name.equals("")) {
            Analytics.getInstance().logEvent(context, name);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
