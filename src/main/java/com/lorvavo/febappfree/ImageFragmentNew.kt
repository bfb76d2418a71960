/*
 * Shows a single drawable resource in an inflated gallery item: newInstance stores the resource id
 * in the arguments under "img", and onActivityCreated reads it back once the view exists.
 */
package com.lorvavo.febappfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

class ImageFragmentNew : Fragment() {
	companion object{
		fun newInstance(resimg: Int): Fragment {
			val ifn = ImageFragmentNew()
			val bundle = Bundle()
			bundle.putInt("img",resimg)
			ifn.arguments = bundle
			return ifn
		}
	}
	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.gallerylistitemfragment, container, false)!!
	}

	/**
	 * Runs after onCreateView, so view is set here; a fragment built without newInstance has no
	 * arguments, and arguments!! throws.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val img: ImageView = view!!.findViewById(R.id.imgViewGallery)
		img.setImageResource(arguments!!.getInt("img"))
	}
}
