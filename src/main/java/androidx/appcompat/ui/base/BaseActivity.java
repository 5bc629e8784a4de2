/*
 * Gives activities a fixed startup order. onCreate sets the layout from getLayoutId, then calls
 * the empty hooks initView, initListener, initWindow, initToolbar, initArguments, initData and
 * restoreState in that order, so subclasses override only the steps they need. On each create,
 * start, resume, pause, stop and destroy, the subclass's simple name and the event name go to
 * b_2.a().b. The AppCompat delegate is wrapped once in h_2 and reused.
 */
package androidx.appcompat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.h_2;
import androidx.appcompat.ui.base.b.b_2;
import androidx.appcompat.widget.Toolbar;

import com.zaldadex.workout.commonutils.language.LanguageHelper;
import com.zaldadex.workout.commonutils.view.ViewBindings;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
  /**
   * One-entry array of Kotlin property metadata, filled in the static block with the reference to
   * the toolbar getter.
   */
  static final KProperty[] properties;
  private AppCompatDelegate cachedDelegate;
  private final ReadOnlyProperty toolbarProperty;

  // Property metadata for the delegated toolbar view
  static {
    KProperty[] props = new KProperty[1];
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "toolbar", "getToolbar()Landroidx/appcompat/widget/Toolbar;");
    Reflection.property1(property);
    props[0] = property;
    properties = props;
  }

  public BaseActivity() {
    // Built at construction from this activity and R.id.toolbar, before any content view has been
    // set.
    this.toolbarProperty = ViewBindings.bindView(this, R.id.toolbar);
  }

  public abstract int getLayoutId();

  public void initArguments(Bundle paramBundle) {
  }

  public void initData() {
  }

  public void restoreState(Bundle paramBundle) {
  }

  protected void initView() {
  }

  protected void initListener() {
  }

  public void initWindow() {
  }

  public void initToolbar() {
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The framework receives whatever LanguageHelper.wrap returns for newBase, not newBase itself.
    super.attachBaseContext(LanguageHelper.wrap(newBase));
  }

  // Wraps the default delegate once and reuses it afterwards
  @Override
  public AppCompatDelegate getDelegate() {
    // Cached after the first call, so every later call returns the same h_2 wrapper around the
    // superclass delegate instead of building a new one.
    AppCompatDelegate cached = this.cachedDelegate;
    if (cached == null) {
      AppCompatDelegate delegate = super.getDelegate();
      cached = new h_2(delegate);
      this.cachedDelegate = cached;
    }
    return cached;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    b_2.a().b((getClass().getSimpleName() + " onCreate"));
    // The layout is set before the hooks run, so initView and the later steps work on the inflated
    // views. initArguments and restoreState both get savedInstanceState, which is null on a fresh
    // start.
    setContentView(this.getLayoutId());
    this.initView();
    this.initListener();
    this.initWindow();
    this.initToolbar();
    this.initArguments(savedInstanceState);
    this.initData();
    this.restoreState(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    b_2.a().b((getClass().getSimpleName() + " onDestroy"));
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Reports every menu item click as handled without acting on it; subclasses override this to
    // react.
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    b_2.a().b((getClass().getSimpleName() + " onPause"));
  }

  @Override
  protected void onResume() {
    super.onResume();
    b_2.a().b((getClass().getSimpleName() + " onResume"));
  }

  @Override
  protected void onStart() {
    super.onStart();
    b_2.a().b((getClass().getSimpleName() + " onStart"));
  }

  @Override
  protected void onStop() {
    super.onStop();
    b_2.a().b((getClass().getSimpleName() + " onStop"));
  }

  public void onToolbarRightTextClick(View v) {
  }
}
