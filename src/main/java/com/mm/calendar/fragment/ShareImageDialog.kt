/*
 * Shows a full-screen, frameless dialog that previews an image file, with four share buttons and a
 * cancel button. The file path reaches the dialog through its arguments. newInstance stores the
 * path, onCreate reads it back, onViewCreated loads it with rounded corners, and onDestroy deletes
 * the file. Taps on the four share buttons pass through the dialog to a listener that the host
 * sets with setClickListener. That listener is held only in memory.
 */
package com.mm.calendar.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.utils.RoundCornerTransform
import com.mm.common.util.StatusBarUtils
import java.io.File

class ShareImageDialog : DialogFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private var clickListener: View.OnClickListener? = null
    private var bitmap: Bitmap? = null
    private var url:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen)
        // A missing argument leaves url empty, which also makes onDestroy skip the delete.
        arguments?.let {
            url = it.getString("url","")
        }
    }

    override fun onDestroy() {
        // 关闭时删除图片文件
        try {
            // The delete is skipped during a configuration change because the recreated dialog
            // reads the same path again and must still find the file. Otherwise the preview file
            // is removed once the dialog is gone for good.
            if(!TextUtils.isEmpty(url) && activity?.isChangingConfigurations != true){
                File(url).delete()
            }
        }catch (e:Exception){

        }

        super.onDestroy()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_img_share, null)
        adjustTitleBarMargin()
        // All four share buttons go to this dialog's onClick, which hands on the tapped view
        // itself, so the host tells them apart by view id.
        rootView.findViewById<View>(R.id.bt1).setOnClickListener(this)
        rootView.findViewById<View>(R.id.bt2).setOnClickListener(this)
        rootView.findViewById<View>(R.id.bt3).setOnClickListener(this)
        rootView.findViewById<View>(R.id.bt4).setOnClickListener(this)
        rootView.findViewById<View>(R.id.bt_cancel).setOnClickListener { view -> dismiss() }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
            .load(url)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundCornerTransform(App.getContext(), 20)
                )
            )
            .into(rootView.findViewById<ImageView>(R.id.img_iv))
    }

    companion object {
        fun newInstance(url: String): ShareImageDialog {
            val fragment = ShareImageDialog()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onClick(v: View) {
        clickListener?.onClick(v)
    }

    private fun adjustTitleBarMargin() {
        try {
            val titleBar = rootView.findViewById<View>(R.id.title_bar)
            val layoutParams = titleBar.layoutParams
            // Only a FrameLayout parent gets the status-bar offset; other params are assigned back
            // unchanged.
            if (layoutParams is FrameLayout.LayoutParams) {
                // 标题栏顶部留出状态栏高度
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(App.getContext())
            }
            titleBar.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bitmap?.recycle()
    }
}
