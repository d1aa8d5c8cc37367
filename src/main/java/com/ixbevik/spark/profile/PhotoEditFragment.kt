/*
 * A dialog that lets the user pick a profile photo from the gallery or the camera, shows it in an
 * oval crop view and passes the crop to a shared view model. The photo type stored in the
 * arguments chooses which source saveButton opens. The picker result comes back through
 * onActivityResult to viewModel.pickAvatar. The view model's saveState then delivers a bitmap that
 * is drawn into cropImage. closeButton hands cropImage.cropInfo to the view model and dismisses
 * the dialog. The camera uri is kept in saved state so a capture result still finds its file after
 * the fragment is recreated.
 */
package com.ixbevik.spark.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.PhotoIntentType
import com.ixbevik.spark.architecture.view.widget.photo.Viewport
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import app.viewmodel.factory.ProfileEditor
import app.ui.binding.CropLayoutBinding
import app.helpers.launchCamera
import app.helpers.launchGalleryPicker
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.di.ViewModelFactory

class PhotoEditFragment : BaseDialogFragment() {
    companion object {
        /**
         * A fragment built without this factory has no type argument, and the lazy cast in
         * photoIntentType then fails on null.
         */
        fun newInstance(type: PhotoIntentType): PhotoEditFragment {
            return PhotoEditFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_photo_type", type)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var binding: CropLayoutBinding? = null
    private var photoUri: Uri? = null

    private val photoIntentType: PhotoIntentType by lazy {
        (this.arguments?.getSerializable("key_photo_type")) as PhotoIntentType
    }
    /**
     * Scoped to the activity, so other users of the same activity and factory share this instance
     * and see the chosen avatar.
     */
    private val viewModel: ProfileEditor by lazy {
        ViewModelProvider(this.requireActivity(), viewModelFactory)
            .get(EditProfileViewModelImpl::class.java)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before anything reads
        // viewModel.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.isCancelable = true
        // A restored uri replaces the current one. Without saved state, photoUri keeps its value.
        photoUri = savedInstanceState?.getParcelable("key_photo_uri") ?: photoUri
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a capture that finishes after the fragment is recreated would have no uri,
        // and the photo would be ignored.
        outState.putParcelable("key_photo_uri", photoUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CropLayoutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here is why later callbacks reach views only through binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            overlayImage.setOnClickListener {
                this@PhotoEditFragment.onCancelClick(it)
            }
            cropImage.apply {
                viewport =
                    Viewport.Oval(
                        1f,
                        0.74666667f,
                        context.getColor(R.color.crop_overlay)
                    )
            }
            // Despite its name, closeButton is the confirm action: it passes this binding so the
            // crop can be read from cropImage.
            closeButton.setOnClickListener {
                val b: CropLayoutBinding = this
                this@PhotoEditFragment.onConfirmClick(b, it)
            }
            // Despite its name, saveButton opens the gallery or camera, depending on
            // photoIntentType.
            saveButton.setOnClickListener {
                this@PhotoEditFragment.onPickClick(it)
            }
        }
        initObserver()
    }

    private fun initObserver() {
        // Using viewLifecycleOwner stops updates once the view is destroyed, so no bitmap reaches
        // a released binding.
        viewModel.saveState.observe(this.viewLifecycleOwner) {
            onBitmapObserved(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. The request code is matched against the enum
        // values used when launching.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO.value) {
                if (data != null && data.data != null) {
                    viewModel.pickAvatar(requireContext(), data.data!!)
                }
            } else if (requestCode == PhotoIntentType.REQUEST_CAPTURE_PHOTO.value) {
                // The camera branch uses the uri stored when the camera was launched, not the
                // intent's data.
                if (photoUri != null) {
                    viewModel.pickAvatar(requireContext(), photoUri!!)
                }
            }
        }
    }

    private fun onBitmapObserved(it: Bitmap?) {
        // Drawing is posted to the main thread. If the view is gone by then, binding is null and
        // nothing is drawn.
        GlobalScope.launch(Dispatchers.Main) {
            binding?.cropImage?.setImageBitmap(it)
        }
    }

    private fun onPickClick(view: View) {
        when (photoIntentType) {
            PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO -> launchGalleryPicker()
            PhotoIntentType.REQUEST_CAPTURE_PHOTO -> {
                // The returned uri is kept so onActivityResult and saved state can find the
                // captured photo.
                photoUri = launchCamera()
            }
        }
    }

    private fun onConfirmClick(binding: CropLayoutBinding, view: View) {
        // With no crop info, nothing is passed to the view model, but the dialog still closes.
        binding.cropImage.cropInfo?.let {
            viewModel.setListener(it)
        }
        // Dismissing while allowing state loss avoids the exception that a normal dismiss throws
        // after the state has been saved.
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        // Tapping the overlay closes the dialog without passing any crop to the view model.
        dismissAllowingStateLoss()
    }
}
