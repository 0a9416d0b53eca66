/*
 * Drives the attendance session screen: one of three panels (idle, no members, active session),
 * the member list, the session date and a continuous code scanner. onViewCreated wires LiveData
 * observers from two view models and the click listeners. When the open-session list arrives,
 * loadSelectedSession picks the session for groupId, shows its date and restarts a coroutine that
 * collects its records. The member observer switches between panels and the member count.
 */
package app.session

import android.animation.Animator
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.ScanMode
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.calnorex.quickattendance.R
import ads.util.AdsUtil
import app.attendance.MemberListAdapter
import attendance.Attendance
import permissions.PermissionResultCallback
import viewmodel.AdvancedViewModel
import viewmodel.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SessionFragment : Fragment() {

    /**
     * This is the date the picker opens on; loadSelectedSession moves it to the loaded session's
     * date.
     */
    lateinit var calendar: Calendar
    /**
     * While this is null, loadSelectedSession does nothing and the notification update is skipped.
     */
    @JvmField var groupId: Long? = null
    /**
     * Id of the open session for groupId, or null when there is none. It decides whether the
     * member count shows the group size or the members marked present.
     */
    @JvmField var selectedId: Long? = null
    @JvmField var sessionViewModel: MainViewModel? = null
    @JvmField var attendanceViewModel: AdvancedViewModel? = null
    lateinit var codeScanner: CodeScanner
    /**
     * Latest non-null open-session list. Null emissions leave it unchanged.
     */
    var sessions: List<Attendance>? = null
    var selectedIds = ArrayList<Long>()
    /**
     * codeScanner is lateinit and only assigned in onViewCreated, so pause and resume touch it
     * only after scanning has emitted true.
     */
    var scannerStarted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_session, container, false)

    }

    override fun onPause() {
        if (scannerStarted)
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onResume() {
       if (scannerStarted)
           codeScanner.startPreview()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both view models are scoped to the activity, so they outlive this view and are shared
        // with other fragments of that activity.
        attendanceViewModel =
            ViewModelProvider(requireActivity()).get(AdvancedViewModel::class.java)

        sessionViewModel= ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        calendar= Calendar.getInstance()
        val root=requireView()
        val members=root.findViewById<RecyclerView>(R.id.session_recycler_view)
        members.adapter=MemberListAdapter(requireContext(), 2, null)
        // An id of 0 is treated as no group and leaves the panels as they are.
        sessionViewModel?.activeGroupId?.observe(viewLifecycleOwner, {
            if (it!=0L)
            showViewState(SessionFragment.STATE_IDLE)
        })
        sessionViewModel?.activeGroupId?.observe(viewLifecycleOwner, SessionUpdateObserver(this, 0))

        attendanceViewModel?.openSessions?.observe(viewLifecycleOwner,
            {
                if (it != null) {
                    sessions = it
                    loadSelectedSession()
                    if (groupId != null)
                        // The notification only receives sessions of the active group.
                        sessionViewModel?.updateNotificationContent(it.filter { session -> session.groupId == groupId })
                }
            })

        // The same two listener classes serve the text buttons and the QR controls, told apart by
        // their second argument.
        root.findViewById<Button>(R.id.session_new).setOnClickListener(StartSessionClickListener(this, 0))

        root.findViewById<ExtendedFloatingActionButton>(R.id.session_fab).setOnClickListener(SaveSessionClickListener(this, 0))

        root.findViewById<ImageView>(R.id.session_open_qr).setOnClickListener(StartSessionClickListener(this, 1))

        root.findViewById<LottieAnimationView>(R.id.session_qr_btn_animated).setOnClickListener(SaveSessionClickListener(this, 1))

        val sdf = SimpleDateFormat(getString(R.string.time_format))

        root.findViewById<TextView>(R.id.session_date).text= sdf.format(calendar.time).toString()

        root.findViewById<TextView>(R.id.session_date).setOnClickListener {

            // Only today or earlier dates can be picked; SessionDateListener then asks for the time.
            val picker = DatePickerDialog(requireContext(), SessionDateListener(this, sdf),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

            picker.datePicker.maxDate = System.currentTimeMillis()
            picker.setTitle(getString(R.string.session_date_title))

            picker.show()

        }

        // Playback starts at 40%. When a run ends, the listener pins the range to 40%–100% and
        // plays again, so that part keeps replaying.
        root.findViewById<LottieAnimationView>(R.id.session_qr_btn_animated).setMinProgress(0.40f)

        root.findViewById<LottieAnimationView>(R.id.session_qr_btn_animated).addAnimatorListener(
            object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    requireView().findViewById<LottieAnimationView>(R.id.session_qr_btn_animated).setMinAndMaxProgress(0.40f,1f)
                    requireView().findViewById<LottieAnimationView>(R.id.session_qr_btn_animated).playAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            }
        )

        sessionViewModel?.scanning?.observe(viewLifecycleOwner, SessionObserver(this, 0))

        val memberRecycler=requireView().findViewById<RecyclerView>(R.id.session_recycler_view)

        (memberRecycler.adapter as MemberListAdapter).selectionListener = PlaybackStateListener(this)

        sessionViewModel?.activeGroupMembers?.observe(viewLifecycleOwner,{
            // Without an open session the count is the group's size and the idle panel shows; in a
            // session it is the number marked present. A null or empty member list shows the
            // no-members panel and makes the view model switch to the active group. The !! throws
            // if no group id has been posted yet.
            if (!it.isNullOrEmpty()) {
                (requireView().findViewById<RecyclerView>(R.id.session_recycler_view).adapter as MemberListAdapter).setItems(it)
                if (selectedId==null&&it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.session_students_number).text=getString(R.string.members,it.size)

                    showViewState(STATE_IDLE)
               }
                else requireView().findViewById<TextView>(R.id.session_students_number).text=getString(R.string.members,it.count { member -> member.selected })

            }
            else {
                showViewState(STATE_NO_MEMBERS)
                attendanceViewModel?.setGroupId(sessionViewModel?.activeGroupId?.value!!)
            }
        })


        // A scanColor of 0 falls back to red700. Any other value is used directly as the card's
        // color int.
        sessionViewModel?.scanColor?.observe(viewLifecycleOwner,{
            if (it!=0)
                requireView().findViewById<MaterialCardView>(R.id.session_qr_card).setCardBackgroundColor(it)
            else requireView().findViewById<MaterialCardView>(R.id.session_qr_card).setCardBackgroundColor(ContextCompat.getColor(requireContext(),R.color.red700))
        })

        // This value lives only in this call's closure, so it resets when the view is recreated.
        // Scanning A, A, B, A handles A, then B, then A again.
        var lastScanned = ""

        codeScanner = CodeScanner(requireContext(), requireView().findViewById<CodeScannerView>(R.id.session_scanner))

        // CONTINUOUS keeps decoding after each result, so the decode callback fires repeatedly.
        codeScanner.scanMode= ScanMode.CONTINUOUS
        codeScanner.formats = CodeScanner.ALL_FORMATS

        codeScanner.setDecodeCallback { result ->
            // Continuous mode reports the same code repeatedly; handle each code once
            if (result.text != lastScanned) {
                lastScanned = result.text
                sessionViewModel?.onScannerResult(result)
            }
        }

    }

    /**
     * Takes the first open session whose groupId matches and shows either the active-session panel
     * or the idle panel.
     */
    fun loadSelectedSession() {

        // Nothing happens until both a group id and the session list are present.
        val id = groupId ?: return
        if (sessions == null) return

        val session = findSessionByGroupId(id)

        selectedId = session?.id

        if (session != null) {
            showViewState(STATE_ACTIVE_SESSION)

            // Keeps the picker's default date in line with the loaded session.
            calendar.timeInMillis=session.date.time

            val sdf = SimpleDateFormat(getString(R.string.time_format))

            requireView().findViewById<TextView>(R.id.session_date).text=sdf.format(Date(session.date.time))

            // groupId is non-null here because id was read from it above.
            attendanceViewModel?.changeAttendanceTo(groupId!!,session.id)

            val attendanceId = session.id

            // Cancelling the previous job first keeps only one record collection running.
            // collectLatest also abandons work on an older record when a newer one arrives.
            sessionJob?.cancel()

            sessionJob = AdsUtil.launchCoroutine(this.lifecycle.coroutineScope) {

                attendanceViewModel?.loadRecord(attendanceId)?.collectLatest {

                    attendanceViewModel?.newRecordAvailable(it)

                }
            }

        } else {

            // With no session for the group, the idle panel shows and any running record
            // collection stops.
            showViewState(STATE_IDLE)
            sessionJob?.cancel()

        }

    }

    /**
     * If selectedId is null, the in-memory date still changes but editDate is not called.
     */
    fun updateSessionDate(date: Date) {

        // No-op without a group id or a matching session. The cached Attendance is changed in
        // place before it is saved.
        val session = findSessionByGroupId(groupId?:return)?:return

        session.date = date

        attendanceViewModel?.editDate(date,selectedId?:return)
    }

    /**
     * Makes exactly one panel visible for states 1 to 3. For example, STATE_NO_MEMBERS (2) shows
     * session_no_members and hides the other two. Any other value hides all three.
     */
    fun showViewState(state: Int) {
        requireView().findViewById<LinearLayout>(R.id.session_empty_state)
            .visibility=if (state==STATE_IDLE) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.session_layout)
            .visibility=if (state==STATE_ACTIVE_SESSION) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.session_no_members)
            .visibility=if (state==STATE_NO_MEMBERS) View.VISIBLE else View.GONE
    }

    /**
     * registerForActivityResult has to run before the fragment is created, which a field
     * initializer ensures. PermissionResultCallback receives the contract's Boolean result.
     */
    @JvmField val permissionLauncher= registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this))

    /**
     * Linear search for the first session with the given group id. Returns null when sessions is
     * null or nothing matches.
     */
    private fun findSessionByGroupId(groupId: Long):Attendance?{
        return sessions?.find {
            it.groupId==groupId
        }
    }

    /**
     * Coroutine collecting the current session's records. loadSelectedSession cancels it and
     * replaces it.
     */
    @JvmField var sessionJob: Job?=null

    /**
     * View states passed to showViewState.
     */
    companion object{
        const val STATE_IDLE=1
        const val STATE_NO_MEMBERS=2
        const val STATE_ACTIVE_SESSION=3
    }

}
