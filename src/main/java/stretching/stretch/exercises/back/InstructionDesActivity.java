/*
 * Shows an explanation screen for one exercise type, chosen by a long id passed in the launching
 * intent. onCreate inflates the layout and binds the views. loadInstructionContent then fills the
 * texts and picture for that id and, when a link address remains, turns the Wikipedia word inside
 * a note into a tappable span handled by WikiLinkSpan. The close icon and the toolbar home button
 * both leave through closeWithAnimation.
 */
package stretching.stretch.exercises.back;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.WorkoutManager;

public class InstructionDesActivity extends BaseActivity {
   private long actionType;
   /**
    * Intent extra key read by loadInstructionContent; callers put a long under it, and a missing
    * value falls back to 115.
    */
   public static String ACTION_TYPE_EXTRA = "action_type";
   TextView testView, normalView, notNormalView, instructionView, desTwoView, wikiView, titleView, desOneView, desOneExtraView;
   ImageView imageView;
   LinearLayout wikiLayout;

   /**
    * Finishes the screen with a slide-in-left / slide-out-right transition; both the close icon
    * and the home button use it.
    */
   private void closeWithAnimation() {
      overridePendingTransition(R.anim.td_slide_in_left, R.anim.td_slide_out_right);
      finish();
   }

   @Override
   public String getPageName() {
      return "运动类型详细说明页";
   }

   public int getLayoutResId() {
      return R.layout.activity_instruction_des;
   }

   /**
    * Must run after setContentView, because every lookup here searches the inflated activity
    * layout.
    */
   public void bindViews() {
      instructionView = findViewById(R.id.tv_instruction);
      titleView = findViewById(R.id.tv_title_2);
      desOneView = findViewById(R.id.tv_instruction_des_1);
      desOneExtraView = findViewById(R.id.tv_instruction_des_1_1);
      desTwoView = findViewById(R.id.tv_instruction_des_2);
      testView = findViewById(R.id.tv_instruction_test);
      normalView = findViewById(R.id.tv_instruction_normal);
      notNormalView = findViewById(R.id.tv_instruction_not_normal);
      imageView = findViewById(R.id.iv_instruction_des);
      wikiView = findViewById(R.id.tv_instruction_wiki);
      wikiLayout = findViewById(R.id.ll_instruction_wiki);
      findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            closeWithAnimation();
         }
      });
   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getLayoutResId());
      bindViews();
      loadInstructionContent();
   }

   public void loadInstructionContent() {
      // Ids 115 and 116 are compared as given; any other id is first mapped through
      // WorkoutManager.toInternalId and then compared with 201 and 203. An id that matches none of
      // these leaves the layout's own texts in place.
      actionType = getIntent().getLongExtra(ACTION_TYPE_EXTRA, 115L);
      // Defaults to the bow-leg link, and only the 116, 201 and 203 branches change it, so an id
      // matching no branch still shows this link.
      String wiki = getString(R.string.bow_leg_wiki);
      if (actionType == 115L) {
         desOneView.setText(R.string.bow_legs_des_2);
         desTwoView.setText(R.string.bow_legs_des);
         imageView.setImageResource(R.drawable.img_bow_leg);
         testView.setText(R.string.bow_legs_test);
         notNormalView.setText(R.string.bow_legs_tab);
      } else if (actionType == 116L) {
         desOneView.setText(R.string.knock_knees_des_2);
         desTwoView.setText(R.string.knock_knees_des);
         imageView.setImageResource(R.drawable.img_knock_knee);
         testView.setText(R.string.knock_knees_test);
         notNormalView.setText(R.string.knock_knees_tab);
         wiki = getString(R.string.knock_knee_wiki);
      } else {
         if (WorkoutManager.toInternalId(actionType) == 201L) {
            instructionView.setVisibility(View.GONE);
            desOneView.setText(R.string.relieve_menstrual_cramps_introduction);
            titleView.setText(R.string.can_i_exercise_on_my_period);
            desOneExtraView.setText(R.string.can_i_exercise_on_my_period_des);
            testView.setText(R.string.period_note);
            desTwoView.setText(R.string.period_note_des);
            titleView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            normalView.setVisibility(View.GONE);
            notNormalView.setVisibility(View.GONE);
            // An empty link makes the block below hide the whole link row instead of building a
            // span.
            wiki = "";
         } else if (WorkoutManager.toInternalId(actionType) == 203L) {
            desOneView.setText(R.string.forward_head_posture_introduction_1);
            desOneExtraView.setText(R.string.forward_head_posture_introduction_2);
            desTwoView.setText(R.string.forward_head_posture_test_des);
            imageView.setImageResource(R.drawable.img_forward_head_posture);
            testView.setText(R.string.forward_head_posture_test);
            notNormalView.setText(R.string.forward_head_posture);
            wiki = "https://en.wikipedia.org/wiki/IHunch";
         }
      }
      try {
         if (!TextUtils.isEmpty(wiki)) {
            String wikipediaStr = getString(R.string.wikipedia);
            // The note is formatted with the Wikipedia word, and indexOf finds its first
            // occurrence so only that word becomes clickable. If the word is absent, index is -1,
            // setSpan throws, and the catch leaves the row as laid out.
            SpannableString ss = new SpannableString(getString(R.string.test_note, wikipediaStr));
            int index = ss.toString().indexOf(wikipediaStr);
            ss.setSpan(new WikiLinkSpan(this, wiki), index, index + wikipediaStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wikiView.setText(ss);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
            wikiView.setMovementMethod(LinkMovementMethod.getInstance());
         } else {
            wikiLayout.setVisibility(View.GONE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Inner class, so onClick uses the enclosing activity's startActivity; the stored context only
    * supplies the link colour.
    */
   public class WikiLinkSpan extends ClickableSpan {
      private String url;
      private Context context;

      public WikiLinkSpan(Context context, String url) {
         this.context = context;
         this.url = url;
      }

      @Override
      public void onClick(View widget) {
         try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // If no app can open the address, the exception is caught and printed, and the tap
            // does nothing.
            startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void updateDrawState(TextPaint paint) {
         // The super call applies ClickableSpan's default link colour and underline; the colour is
         // then replaced, so only the underline is kept from it.
         super.updateDrawState(paint);
         paint.setColor(context.getResources().getColor(R.color.link_blue));
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            // After closing, the method still returns the superclass result rather than true.
            closeWithAnimation();
            break;
      }
      return super.onOptionsItemSelected(item);
   }
}
