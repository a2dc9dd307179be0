/*
 * Every text is built from ApaManager metadata, and the screen then waits for one of two endings.
 * The accept button calls accept directly. The reject button opens a PermissionDialogFragment with
 * this activity as its listener, and that dialog's buttons come back through onAcceptClick or
 * onRejectClick. Each ending sets one result code and finishes.
 */
package com.alrarix.user_data_permissions

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.managers.ApaManager
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.lib.R

/**
 * Asks a signed-out user, at startup, to accept the use of their data. Accepting stores the
 * answer and returns RESULT_ACCEPT_CODE; rejecting asks once more (PermissionAlertType.ALL) and,
 * if confirmed, returns RESULT_REJECT_CODE. Back returns RESULT_CANCELED.
 */
class UserDataPermissionsActivity : AppCompatActivity(), PermissionDialogFragment.RejectDialogListener {

    companion object {
        @JvmStatic
        val REQUEST_CODE = 1001

        @JvmStatic
        val RESULT_ACCEPT_CODE = 1002

        @JvmStatic
        val RESULT_REJECT_CODE = 1003
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_data_permissions)

        // Every visible text, the button labels included, is read from this metadata by key rather
        // than from string resources.
        val metadata = ApaManager.getInstance().metadata
        findViewById<TextView>(R.id.textview_title).text = metadata.getString("udp_title")
        findViewById<TextView>(R.id.textview_description).text = metadata.getString("udp_description")

        // These are four fixed rows in this order. The !! makes a missing drawable fail here with
        // a NullPointerException rather than later inside the adapter.
        val permissions = listOf(
            PermissionRow(metadata.getString("udp_location_title"), metadata.getString("udp_location_description"),
                ContextCompat.getDrawable(this, R.drawable.ic_countries)!!),
            PermissionRow(metadata.getString("udp_telmex_title"), metadata.getString("udp_telmex_description"),
                ContextCompat.getDrawable(this, R.drawable.ic_border_telmex)!!),
            PermissionRow(metadata.getString("udp_address_title"), metadata.getString("udp_address_description"),
                ContextCompat.getDrawable(this, R.drawable.menu_home)!!),
            PermissionRow(metadata.getString("udp_bluetooth_title"), metadata.getString("udp_bluetooth_description"),
                ContextCompat.getDrawable(this, R.drawable.bluetooth_active)!!),
        )
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview_permissions)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = PermissionAdapter(permissions)

        val buttonAccept = findViewById<Button>(R.id.button_accept)
        buttonAccept.text = metadata.getString("udp_alert_accept_permission")
        buttonAccept.setOnClickListener { accept() }
        val buttonReject = findViewById<Button>(R.id.button_reject)
        buttonReject.text = metadata.getString("udp_alert_reject_permission")
        buttonReject.setOnClickListener {
            // Rejecting ends nothing yet. The dialog's buttons reach onAcceptClick or
            // onRejectClick only because listener is set to this activity before show.
            val dialog = PermissionDialogFragment.newInstance(PermissionAlertType.ALL)
            dialog.listener = this
            dialog.show(supportFragmentManager, PermissionDialogFragment.TAG)
        }
    }

    /**
     * The accept button and the dialog's accept both come here. The answer is stored before the
     * result is set and the activity finishes.
     */
    private fun accept() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(this)
        setResult(RESULT_ACCEPT_CODE)
        finish()
    }

    override fun onAcceptClick(dialog: DialogFragment) {
        dialog.dismiss()
        accept()
    }

    /**
     * Nothing is stored on rejection, so the caller learns of it only from RESULT_REJECT_CODE.
     */
    override fun onRejectClick(dialog: DialogFragment) {
        dialog.dismiss()
        setResult(RESULT_REJECT_CODE)
        finish()
    }
}
