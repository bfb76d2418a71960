package com.lorvavo.febappfree

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import es.dmoral.toasty.Toasty

/**
 * Dialog with a single close button; the host activity is told through NoticeDialogListener
 * whenever the dialog goes away.
 */
class AdsDialog : DialogFragment() {
    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    interface NoticeDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment)

    }

    var mListener: NoticeDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.adsdialog, container, false)

        val done: ImageView = view.findViewById(R.id.done)
        done.setOnClickListener {
            // Requires the fragment to be attached; context is null after detach and the !! would
            // throw.
            Toasty.info(context!!, "Спасибо!", Toast.LENGTH_SHORT, true).show()

            this.dismiss()
        }
        return view
        }

    /**
     * Any dismissal, by the done button or from outside, first reports to the listener, then
     * closes.
     */
    override fun dismiss() {
        if (mListener != null) {
            mListener!!.onDialogPositiveClick(this)
            mListener = null
        }
        super.dismiss()
    }

    /**
     * The listener is called here unless dismiss already told it, so a host receives
     * onDialogPositiveClick once for one dialog.
     */
    override fun onDestroy() {
        if (mListener != null) {
            mListener!!.onDialogPositiveClick(this)
        }
        super.onDestroy()
    }

    /**
     * The host must implement NoticeDialogListener; otherwise attaching fails with a
     * ClassCastException naming the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = activity as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException((activity.toString() +
                    " must implement NoticeDialogListener"))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        /**
         * The text is stored under "content" in the arguments so it survives recreation of the
         * fragment.
         */
        fun newInstance(content: String): AdsDialog {
            val f = AdsDialog()

            val b = Bundle()
            b.putString("content", content)
            f.arguments = b

            return f
        }
    }
}
