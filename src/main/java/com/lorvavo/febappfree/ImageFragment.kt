package com.lorvavo.febappfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

class ImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        //initiate a fragment layout
        val rootView = inflater.inflate(R.layout.gallerylistitemfragment, container, false)

        return rootView
    }

    /**
     * Relies on the "img" argument set through newInstance; with no arguments the !! throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //initiate a view component
        val view = getView()!!.findViewById<ImageView>(R.id.imgViewGallery)

        //get the arguments sent to this fragment and set the image in the ImageView
        view.setImageResource(arguments!!.getInt("img"))

    }


    companion object {
        /**
         * This returns an ImageFragmentNew, not an ImageFragment, with the drawable id stored
         * under "img".
         */
        fun newInstance(resimg: Int): Fragment {
            //create a fragment
            val ifn = ImageFragmentNew()

            //feed the fragment with the args
            val bundle = Bundle()
            bundle.putInt("img",resimg)
            ifn.arguments = bundle

            //return the new fragment
            return ifn
        }
    }
}
