/*
 * Hosts the training list fragment in R.id.container under the tag MyTrainingFragment and sends
 * back and home navigation to MainActivity. Activity results go to the TTS manager, and destroying
 * the screen clears ActivityCloser's settingActivity reference.
 */
package stretching.stretch.exercises.back;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zj.lib.tts.TtsManager;
import app.common.ActivityCloser;
import app.util3.FragmentTransactions;
import app.training.MyTrainingFragment;

public class MyTrainingActivity extends ToolbarActivity {

   private void returnToMain() {
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra(MainActivity.fromDesktopKey, false);
      startActivity(intent);
      finish();
   }

   @Override
   protected String getPageName() {
      return "自定义编排界面";
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_setting;
   }

   @Override
   protected void setupToolbar() {
      if (getSupportActionBar() != null) {
         getSupportActionBar().setTitle(getString(R.string.my_training));
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every result is handed to TtsManager along with this activity and the raw codes.
      TtsManager.getInstance(this).handleActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // After recreation, the fragment manager has restored the tagged fragment and that instance
      // is reused; on a fresh start, a new one is built with argument 1.
      Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyTrainingFragment");
      if (savedInstanceState == null || fragment == null) {
         fragment = MyTrainingFragment.newInstance(1);
      } else {
         fragment = (MyTrainingFragment) fragment;
      }
      FragmentTransactions.addFragmentWithTag(getSupportFragmentManager(), R.id.container, fragment, "MyTrainingFragment");
   }

   @Override
   public void onDestroy() {
      ActivityCloser.getInstance().settingActivity = null;
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         // Opens MainActivity with fromDesktopKey false, then still passes the key on to the
         // superclass.
         returnToMain();
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            returnToMain();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume() {
      // adLayout is inherited; its children are cleared before super.onResume runs.
      if (adLayout != null) {
         adLayout.removeAllViews();
      }
      super.onResume();
   }
}
