/*
 * Shows a bottom sheet that offers either watching an ad or upgrading through the paywall, with
 * text chosen from the "remaining_boomerangs" argument. The hosting context must implement
 * MonetizationListener, because onAttach casts it to that type. The watch-ad button forwards to
 * that listener, the premium button starts the paywall, and both buttons then dismiss the sheet. A
 * global layout listener calls expandSheet on every layout pass, so the expanded state is applied
 * again whenever the view tree lays out.
 */
package app.monetization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvotia.video.maker.looper.boomerit.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import binding.MonetizationDialogBinding
import paywall.PaywallManager

class BoomerangBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: MonetizationDialogBinding
    private lateinit var monetizationListener: MonetizationListener
    
    interface MonetizationListener {
        fun onWatchAdRequested()
    }
    
    private fun showUpgradeDialog() {
        // Call the PaywallManager to show the paywall
        PaywallManager.startNewPaywall(requireActivity())
    }

    /**
     * Expands the BottomSheet fully to the top when it is shown.
     */
    private fun expandSheet() {
        // This requires the dialog to exist already and assumes the default BottomSheetDialog that
        // BottomSheetDialogFragment creates.
        val dialog = requireDialog() as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // The non-null assertion throws if the dialog has no design_bottom_sheet view.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of zero, a collapsed state shows none of the sheet.
        behavior.peekHeight = 0
    }
    
    private fun onWatchAdClicked(view: View) {
        monetizationListener.onWatchAdRequested()
        // The listener is notified before the sheet dismisses itself.
        dismiss()
    }
    
    private fun onUpgradeClicked(view: View) {
        showUpgradeDialog()
        dismiss()
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement MonetizationListener, this cast throws ClassCastException
        // during attach.
        monetizationListener = context as MonetizationListener
    }
    
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MonetizationDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key gives 0, which selects the limit-reached message below.
        val remaining_boomerangs = arguments?.getInt("remaining_boomerangs", 0) ?: 0
        
        // If user has remaining boomerangs, show the remaining boomerangs group
        if (remaining_boomerangs > 0) {
            // Only one of the two views is made visible here, and the count text is set in both
            // cases.
            binding.remainingBoomerangsGroup.visibility = View.VISIBLE
        } else {
            // Show message that user has reached their limit
            binding.freeLimitReached.visibility = View.VISIBLE
        }
        
        // Set remaining boomerangs text
        binding.remainingBoomerangsText.text = getString(R.string.remaining_boomerangs_message, remaining_boomerangs)

        // Expand the sheet fully on layout.
        view.viewTreeObserver.addOnGlobalLayoutListener { expandSheet() }
        
        // Set up button click listeners
        binding.watchAdBtn.setOnClickListener { view -> onWatchAdClicked(view) }
        
        binding.getPremiumBtn.setOnClickListener { view -> onUpgradeClicked(view) }
    }
}
