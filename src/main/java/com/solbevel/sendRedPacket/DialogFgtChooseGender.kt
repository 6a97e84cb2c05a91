/*
 * Shows a dialog where the user picks one of three rows, marks the picked row's icon, and on
 * submit posts the chosen index on the default EventBus and closes itself. checkedPos holds the
 * selection shared by the row handlers and the submit handler. It starts at 0, so submitting
 * without a tap sends 0. Back presses and outside touches can't cancel the dialog, so submit is
 * the only shown way to close it.
 */
package com.solbevel.sendRedPacket

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ntsshop.jushengzhuan.R
import org.greenrobot.eventbus.EventBus

class DialogFgtChooseGender : DialogFragment() {
    var checkedPos: Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initRootView()
    }

    private fun initRootView(): View {
        val rootView = View.inflate(activity, R.layout.layout_check_gender, null)
        val llMale = rootView.findViewById<LinearLayout>(R.id.ll_male)
        val llFamale = rootView.findViewById<LinearLayout>(R.id.ll_famale)
        val llAll = rootView.findViewById<LinearLayout>(R.id.ll_all)
        val tvSubmit = rootView.findViewById<TextView>(R.id.tv_submit)

        val ivMale = rootView.findViewById<ImageView>(R.id.iv_male)
        val ivFamale = rootView.findViewById<ImageView>(R.id.iv_famale)
        val ivAll = rootView.findViewById<ImageView>(R.id.iv_all)


        // Resets all three icons to unselected, then marks only the one matching checkedPos. A
        // value outside 0 to 2 leaves every icon unselected.
        val checkLogic = {
            ivMale.setImageResource(R.drawable.check_point)
            ivFamale.setImageResource(R.drawable.check_point)
            ivAll.setImageResource(R.drawable.check_point)

            if (checkedPos == 0)
                ivMale.setImageResource(R.drawable.check_point_se)
            else if (checkedPos == 1)
                ivFamale.setImageResource(R.drawable.check_point_se)
            else if (checkedPos == 2)
                ivAll.setImageResource(R.drawable.check_point_se)
        }
        llMale.setOnClickListener {
            checkedPos = 0
            checkLogic()
        }

        llFamale.setOnClickListener {
            checkedPos = 1
            checkLogic()
        }

        llAll.setOnClickListener {
            checkedPos = 2
            checkLogic()
        }

        // Posts whatever checkedPos holds at this moment, for example 2 after tapping ll_all,
        // before dismissing.
        tvSubmit.setOnClickListener {
            EventBus.getDefault().post(
                ChooseGenderEvent(
                    checkedPos
                )
            )
            dialog!!.dismiss()
        }

        return rootView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This must run before super.onActivityCreated, which sets the dialog's content, because
        // window features have to be requested before content is added.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        //本Dialog始终不会被自动取消
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // The transparent background drops the default dialog frame, so only the inflated layout
        // shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    /**
     * gender carries checkedPos: 0, 1 or 2, matching ll_male, ll_famale and ll_all.
     */
    data class ChooseGenderEvent(val gender: Int)
}
