/*
 * Runs a feedback screen where the user picks reasons, types details and attaches photos from the
 * camera or gallery, then passes them to a page adapter for submission. The adapter class comes
 * from the launching intent and is built reflectively, and a companion-held page config must be
 * present or the screen closes right after its views are set up. Changes to reasons, text or
 * photos all lead to updateSubmitButton, which asks the adapter for a SubmitState. Photos arrive
 * through onActivityResult and are checked on a worker thread before they join photoListUris;
 * after a submit, the next onStop closes the page with result 602.
 */
package androidx.appcompat.widget.alpha.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ResourceIdsGroupB
import app.feedback.ResourceIdsGroupD
import app.feedback.ResourceIdsGroupI
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import feedback.FeedbackPageAdapter
import feedback.PhotoAdapter
import feedback.ReasonAdapter
import feedback.ReasonType
import java.io.File
import kotlin.concurrent.thread
import provider.AuthorityHelper
import state.SubmitState
import dialog.DiscardDialog
import config.FeedbackConfig
import utils.FeedbackUtils
import app.widget.SafeClickListener
import stretching.stretch.exercises.back.R

class FeedbackActivity : AppCompatActivity() {


    companion object {
        /**
         * Shared by all instances: submitFeedback returns early without it, attachBaseContext
         * wraps the context with it, and closeFeedback sets it to null, so a page created
         * afterwards finds it null unless it is reassigned.
         */
        private var pageConfig: FeedbackConfig? = null

        /** 提交时记录的 style */
        @StyleRes
        var themeRes: Int = ResourceIdsGroupI.second
            /**
             * Only this class writes it, and submitFeedback does so just before it hands off to
             * the adapter.
             */
            private set
    }


    /**
     * Content URI of the file the camera is told to write into; it is saved in onSaveInstanceState
     * because the capture result is read from here, not from the returned intent.
     */
    private var takePhotoUri: Uri? = null
    /**
     * Photos in the order they were accepted; entries are added only after saveImageAsync reports
     * success and removed only through removeImageAt.
     */
    private val photoListUris = ArrayList<Uri>()

    /**
     * Set by the adapter's submit callback and read in onStop; onCreate resets it so a recreated
     * page starts unsubmitted.
     */
    private var pendingSubmit = false

    private val configAdapter by lazy {
        // The "adapter" extra names a class that is instantiated through its no-arg constructor;
        // any failure, or a result that is not a FeedbackPageAdapter, falls back to the base
        // FeedbackPageAdapter.
        val adapterClass = intent.getSerializableExtra("adapter") as Class<*>
        val instance = try {
            adapterClass.getConstructor().newInstance() as? FeedbackPageAdapter
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        instance ?: FeedbackPageAdapter()
    }

    private val isDark by lazy {
        intent.getBooleanExtra("isDark", false)
    }

    //============================== 问题原因输入框配置 ==============================


    private val inputReason by lazy {
        findViewById<EditText>(R.id.input_reason)!!
    }

    private val submit by lazy {
        findViewById<TextView>(R.id.bt_submit)!!
    }

    private val btOkNoclick by lazy {
        findViewById<TextView>(R.id.bt_submit_noclick)!!
    }

    /**
     * 问题原因输入框输入操作监听刷新提交按钮显示、隐藏
     */
    private fun setupInputReason() {
        inputReason.setHint(configAdapter.getMoreInfoHint(this))
        inputReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

        })
    }

    //============================== 问题原因 ==============================

    private val reasonRV by lazy {
        findViewById<RecyclerView>(R.id.reason_rv)!!
    }

    private val isRtl by lazy {
        FeedbackUtils.isRtl(this)
    }

    private val isSupportRTL by lazy {
        FeedbackUtils.isSupportRtl(this)
    }

    /**
     * True only when the locale is right-to-left and FeedbackUtils reports no RTL support; it
     * selects the separate RTL layout and is passed to both adapters.
     */
    private fun isRtlLayout(): Boolean {
        return isRtl && !isSupportRTL
    }

    private val reasonAdapter by lazy {
        // Reasons come from the serialized "reasonList" extra, and each change reported through
        // the callback refreshes the submit button.
        ReasonAdapter(
            isRtlLayout(),
            intent.getSerializableExtra("reasonList") as ArrayList<ReasonType>
        ) {
            updateSubmitButton()
        }
    }

    private fun setupReasonRecycler() {
        val layoutManager: RecyclerView.LayoutManager
        //支持就创建 FlexboxLayoutManager，否则使用 LinearLayoutManager
        if (configAdapter.isFeedbackEnabled(this)) {
            layoutManager = FlexboxLayoutManager(this).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = isRtlLayout().let {
                    if (it)
                        FlexWrap.WRAP
                    else
                        FlexWrap.NOWRAP
                }
            }
        } else
            layoutManager = LinearLayoutManager(this)
        reasonRV.layoutManager = layoutManager
        reasonRV?.adapter = reasonAdapter
        // 重新测量一下
        reasonRV?.post { reasonRV.requestLayout() }
    }

    //============================== 问题截图 ==============================

    private val photoRecyclerview by lazy {
        findViewById<RecyclerView>(R.id.photo_recyclerview)!!
    }

    private val photoListAdapter by lazy {
        PhotoAdapter(
            this,
            isDark,
            isRtlLayout(),
            photoListUris,
            configAdapter.getMaxLength(this),
            configAdapter,
            object : PhotoAdapter.PhotoActionListener {
                override fun onRemovePhoto(position: Int) {
                    removeImageAt(position)
                }

                override fun onAddPhoto() {
                    showDiscardDialog()
                }

            })
    }

    private fun setupPhotoRecycler() {
        //照片 GridLayout 3列
        photoRecyclerview.apply {
            // Three columns, so the item at position p sits in column p % 3 and row p / 3.
            layoutManager = GridLayoutManager(this@FeedbackActivity, 3, RecyclerView.VERTICAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val offset = this@FeedbackActivity.resources.getDimension(ResourceIdsGroupD.resourceId).toInt()
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // Gaps go between items, not around them: position 0 gets none, and position 4
                    // (row 1, column 1) gets a side gap and a top gap. The side is the left one
                    // only when RTL is active and supported.
                    if (position % 3 > 0) {
                        if (isRtl && isSupportRTL) {
                            outRect.left = offset
                        } else {
                            outRect.right = offset
                        }
                    }
                    if (position >= 3) {
                        outRect.top = offset
                    }
                }
            })
            adapter = photoListAdapter
        }

    }

    /**
     * Hides the keyboard before the chooser dialog appears; each choice leads to a
     * startActivityForResult whose result comes back through onActivityResult.
     */
    private fun showDiscardDialog() {
        //隐藏输入法
        FeedbackUtils.hideKeyboard(this, inputReason)
        DiscardDialog.create(this, object : DiscardDialog.Listener {
            override fun onCamera() {
                launchCamera()
            }

            override fun onGallery() {
                pickImage()
            }
        }).show()
    }

    //============================== 提交 ==============================


    private fun submitFeedback() {
        // Without a page config nothing is submitted and pendingSubmit stays false.
        val pageConfig = pageConfig ?: return
        //存储设置的 style
        themeRes = configAdapter.getIconResource(this, isDark)
        // The adapter reads the current reasons, photos and input field; its callback arms
        // pendingSubmit so that leaving the page closes it as submitted.
        configAdapter.submitFeedback(
            this,
            reasonAdapter.getReasonItems(),
            photoListUris,
            inputReason,
            pageConfig
        ) {
            pendingSubmit = true
        }
    }

    private fun removeImageAt(index: Int) {
        // Out-of-range indices are ignored, so a stale position from the adapter cannot throw
        // here.
        if (index >= 0 && index < photoListUris.size) {
            photoListUris.removeAt(index)
            photoListAdapter.notifyDataSetChanged()
            updateSubmitButton()
        }
    }

    private fun updateSubmitButton() {
        // The adapter decides the state from reasons, photos and text; the two views stand for an
        // active button and an inactive one, and at most one of them is visible.
        val state = configAdapter.getSubmitState(this, reasonAdapter.getReasonItems(), photoListUris, inputReason)
        when (state) {
            SubmitState.GONE -> {
                submit.visibility = View.GONE
                btOkNoclick.visibility = View.GONE
            }

            SubmitState.VISIBLE_NOCLICK -> {
                submit.visibility = View.GONE
                btOkNoclick.visibility = View.VISIBLE
            }

            SubmitState.VISIBLE -> {
                submit.visibility = View.VISIBLE
                btOkNoclick.visibility = View.GONE
            }
        }
    }


    /**
     * 在子线程处理图片，结果回到主线程
     */
    private fun saveImageAsync(photos:ArrayList<Uri>, uri: Uri, callback: (Boolean) -> Unit) {
        thread {
            // The limit passed is 20 * 1024 * 1024 = 20,971,520 bytes, matching the "20" shown in
            // the failure toast; the callback runs on the UI thread, so it may touch views and
            // photoListUris.
            val saved = FeedbackUtils.saveImage(this, photos,uri, 20 * 1024 * 1024)
            runOnUiThread {
                callback(saved)
            }
        }
    }

    //============================== 启动系统相机 ==============================

    private fun launchCamera() {
        // When this returns true the method does nothing more; a grant reported to
        // onRequestPermissionsResult with code 40 calls launchCamera again.
        if (FeedbackUtils.requestPermission(
                this,
                Manifest.permission.CAMERA,
                40
            )
        ) {
        } else {
            val authority = AuthorityHelper.getAuthority(this)
            var photoUri: Uri? = null
            try {
                val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The name comes from the current time in milliseconds, so each capture goes to a
                // new file in the cache directory.
                val photoFile = File(
                    FeedbackUtils.getCacheDirectory(this),
                    System.currentTimeMillis().toString() + ".jpg"
                )
                photoUri = FileProvider.getUriForFile(this, authority, photoFile)
                captureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, authority, photoFile)
                )
                try {
                    startActivityForResult(captureIntent, 1001)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Assigned even when an exception left photoUri null, so a failed setup clears any
            // earlier capture target.
            takePhotoUri = photoUri
        }
    }


    //============================== 启动选择照片 ==============================

    private fun pickImage() {
        try {
            // Gallery results come back with request code 1002 and carry the picked URI in the
            // intent data.
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                setDataAndType(data, "image/*")
                startActivityForResult(this, 1002)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //============================== 主动关闭此页面 ==============================

    fun closeFeedback(submit: Boolean) {
        // Code 602 marks a submitted close; otherwise no result is set here. Clearing pageConfig
        // before the adapter's close call means later pages need a new config.
        if (submit) {
            setResult(602)
        }
        pageConfig = null
        configAdapter.close(this)
    }

    //============================== 生命周期 ==============================

    override fun attachBaseContext(newBase: Context) {
        // This runs before onCreate, so the wrap uses whatever page config is set at that moment.
        super.attachBaseContext(pageConfig?.wrapContext(newBase) ?: newBase)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Each restore is wrapped separately, so a bad cast loses only that piece of state; the
        // button is refreshed afterwards to match the restored data.
        savedInstanceState.getSerializable("reasonStateList")?.let {
            try {
                reasonAdapter.setData(it as ArrayList<ReasonType>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        savedInstanceState.getSerializable("uriList")?.let {
            try {
                photoListAdapter.replaceUris(it as ArrayList<Uri>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        savedInstanceState.getParcelable<Uri>("takePhotoUri")?.let { takePhotoUri = it }
        updateSubmitButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 问题原因状态
        outState.putSerializable("reasonStateList", reasonAdapter.getReasons())
        // 问题截图
        outState.putSerializable("uriList", photoListUris)
        // 拍照时的 uri
        takePhotoUri?.let { outState.putParcelable("takePhotoUri", it) }
    }

    override fun onCreate(bundle: Bundle?) {
        // The theme must be set before super.onCreate so the content view inflates with it.
        val altThemeRes = configAdapter.getAltIconResource(this, isDark)
        setTheme(altThemeRes)
        super.onCreate(bundle)
        setContentView(
            if (isRtlLayout()) {
                R.layout.activity_feedback_rtl
            }else
                R.layout.activity_feedback
        )
        try {
            // The indices 0, 1 and 2 read below follow the order of this attribute array; any
            // failure is caught, and the bars keep their defaults.
            obtainStyledAttributes(altThemeRes, intArrayOf(ResourceIdsGroupB.third, ResourceIdsGroupB.first, ResourceIdsGroupB.second)).also {
                FeedbackUtils.setStatusBar(this, it.getColor(0, Color.TRANSPARENT), it.getBoolean(1, false))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.navigationBarColor = it.getColor(2, Color.TRANSPARENT)
                }
            }.recycle()
        } catch (th: Exception) {
            th.printStackTrace()
        }
        pendingSubmit = false
        // 问题原因输入框
        setupInputReason()
        // 问题原因
        setupReasonRecycler()
        // 照片
        setupPhotoRecycler()
        updateSubmitButton()

        // 没有页面配置时，就结束此界面
        if (pageConfig == null) {
            closeFeedback(false)
            return
        }

        // 提交按钮
        submit.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                submitFeedback()
            }

        })
        //问题原因 hint
        findViewById<TextView>(R.id.tv_problem)!!.text =
            configAdapter.getProblemHint(this)
        // 关闭按钮
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener { closeFeedback(false) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes through closeFeedback and skips super.onKeyDown, so the adapter's
        // close logic handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeFeedback(false)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onStop() {
        super.onStop()
        // 已提交时，离开页面就关闭并返回结果
        if (pendingSubmit) {
            pendingSubmit = false
            closeFeedback(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Code 1001 reads the stored capture URI because the camera writes to EXTRA_OUTPUT;
            // 1002 reads the picker's data URI. Unknown codes give null and are ignored.
            val uri = when(requestCode) {
                1002 -> data?.data
                1001 -> takePhotoUri
                else -> null
            }

            if (uri != null) {
                // The URI is added only once the background check succeeds; otherwise the user
                // sees the size message.
                saveImageAsync(photoListUris, uri) { success ->
                    if (success){
                        photoListUris.add(uri)
                        photoListAdapter.notifyDataSetChanged()
                        updateSubmitButton()
                    }else{
                        Toast.makeText(this, getString(R.string.fb_image_too_large,"20"),Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            40 -> {
                // An empty result array does nothing. On denial, app settings open only when the
                // system will no longer show the rationale, which happens after a permanent
                // refusal.
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        launchCamera()
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                permissions[0]
                            )
                        ) {
                            //        当回调返回false 被禁止后， rationale 提示框将不再显示
                            //        这里提醒用户，需要的权限被禁用，需要到设置中打开权限
                            FeedbackUtils.openAppSettings(this)
                        }
                    }
                }
            }
        }
    }
}
