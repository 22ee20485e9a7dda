/*
 * Drives the trip instance commands of TripInstancesActions from a bare BaseActivity, with both
 * trip pages already stored, and checks what each command reports to its listener, what it changes
 * in Realm and which screen it opens. The listener turns each report into a line such as "start
 * TRIP_INSTANCE_CONFIRM" in events, so a test can compare the whole sequence of reports at once.
 * Commands that ask first are answered through answerDialog. Commands that send at once go through
 * execute, which waits for their two reports.
 */
package com.qualarel.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.commands.BaseCommandListener;
import com.qualarel.core.commands.instances.TripInstancesActions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommandsTest extends BackendTestBase {
    /**
     * Filled only by listener, in the order the commands report. Each finished command adds two
     * lines: its start, then its end or its error.
     */
    private final List<String> events = new ArrayList<>();
    private final BaseCommandListener listener = new BaseCommandListener() {
        @Override
        public void onCommandStart(String commandTag) {
            events.add("start " + commandTag);
        }

        @Override
        public void onCommandEnd(String commandTag) {
            events.add("end " + commandTag);
        }

        @Override
        public void onCommandError(String commandTag) {
            events.add("error " + commandTag);
        }
    };
    private BaseActivity activity;
    private TripInstancesActions actions;

    @Before
    public void startActivity() throws Exception {
        activity = Robolectric.setupActivity(BaseActivity.class);
        // Offsets 0 and 4 store both pages, so the tests can reach instances of trips on either
        // page, such as inst-41 and inst-51.
        loadPages(0, 4);
        actions = new TripInstancesActions(activity);
        actions.addCommandListener(listener);
    }

    /** Answers the dialog with BACK, the back key, as no button does. */
    private static final int BACK = 0;

    /**
     * Waits until the command's dialog is on screen, then answers it. Idling the main looper
     * afterwards lets the click or cancel handlers run before the test goes on.
     */
    private static void answerDialog(int button) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // BACK is 0, and none of the DialogInterface button constants is 0, since they are
        // negative, so BACK can only mean cancel.
        if (button == BACK) dialog.cancel(); else dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For commands that send without a dialog. waitFor holds until exactly two more events arrive,
     * the start plus an end or an error. A command that reports nothing makes it fail with "timed
     * out".
     */
    private void execute(String commandTag, String... args) throws InterruptedException {
        int before = events.size();
        actions.executeCommand(commandTag, args);
        waitFor(() -> events.size() == before + 2);
    }

    @Test
    public void confirmExplainsItselfOnceAndNoSendsNothing() throws Exception {
        // The first two runs are answered No and then back. Each still reports a start and an end,
        // not an error, and neither sends anything.
        actions.executeCommand("TRIP_INSTANCE_CONFIRM", "inst-11");
        answerDialog(BUTTON_NEGATIVE);
        assertTrue(logged("TRIP_CONFIRM_CANCEL"));
        actions.executeCommand("TRIP_INSTANCE_CONFIRM", "inst-11");
        answerDialog(BACK);

        actions.executeCommand("TRIP_INSTANCE_CONFIRM", "inst-11");
        answerDialog(BUTTON_POSITIVE);
        // Three runs of two reports each make the six events.
        waitFor(() -> events.size() == 6);
        // A request sent on No or back would have confirmed it already, and the server refuses a second one.
        assertEquals(asList("start TRIP_INSTANCE_CONFIRM", "end TRIP_INSTANCE_CONFIRM",
                "start TRIP_INSTANCE_CONFIRM", "end TRIP_INSTANCE_CONFIRM",
                "start TRIP_INSTANCE_CONFIRM", "end TRIP_INSTANCE_CONFIRM"), events);
        assertEquals("confirmed", instance("inst-11").getStatus());
        // The logged confirm line carries the instance's passenger count, 2 for inst-11.
        assertTrue(logged("TRIP_CONFIRM passengers=2"));

        // Keeps the last dialog shown. Once a confirm has been accepted, confirming inst-51 runs
        // without a new dialog, which assertSame proves, since the latest dialog is still this
        // one.
        Dialog asked = ShadowDialog.getLatestDialog();
        execute("TRIP_INSTANCE_CONFIRM", "inst-51");
        assertEquals("confirmed", instance("inst-51").getStatus());
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leaveOpensTheRealTimeScreen() throws Exception {
        // Leave takes the trip's original id as a second argument, and the started
        // RealTimeActivity receives it as ORIGINAL_TRIP_ID.
        actions.executeCommand("TRIP_INSTANCE_LEAVE", "inst-12", "trip-1");
        answerDialog(BUTTON_POSITIVE);
        // Waits on the end report rather than on a count, since this test answers only one dialog.
        waitFor(() -> events.contains("end TRIP_INSTANCE_LEAVE"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealTimeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("TRIP_ID", 0));
        assertEquals("trip-1", started.getStringExtra("ORIGINAL_TRIP_ID"));
        assertTrue(logged("TRIP_LEAVE passengers=0"));
    }

    @Test
    public void cancelAsksFirst() throws Exception {
        // The same three answers as in the confirm test. Only the positive answer changes the
        // status to canceled, and every answer still ends with an end report, never an error.
        actions.executeCommand("TRIP_INSTANCE_CANCEL", "inst-11");
        answerDialog(BUTTON_NEGATIVE);
        actions.executeCommand("TRIP_INSTANCE_CANCEL", "inst-11");
        answerDialog(BACK);
        actions.executeCommand("TRIP_INSTANCE_CANCEL", "inst-11");
        answerDialog(BUTTON_POSITIVE);
        waitFor(() -> events.size() == 6);

        assertEquals(asList("start TRIP_INSTANCE_CANCEL", "end TRIP_INSTANCE_CANCEL",
                "start TRIP_INSTANCE_CANCEL", "end TRIP_INSTANCE_CANCEL",
                "start TRIP_INSTANCE_CANCEL", "end TRIP_INSTANCE_CANCEL"), events);
        assertEquals("canceled", instance("inst-11").getStatus());
    }

    @Test
    public void requestCommandsEndOrReportTheServersRefusal() throws Exception {
        // Each execute adds two events, so five calls fill indexes 0 to 9. The fifth, a leave_in
        // the server refuses, puts its error at index 9.
        execute("TRIP_INSTANCE_BOARD", "inst-31");
        // Boarding takes inst-31 from one passenger to two, and unboarding takes it back to one.
        assertEquals("boarded", instance("inst-31").getRelationship());
        assertEquals(2, instance("inst-31").getPassengers().size());
        execute("TRIP_INSTANCE_UNBOARD", "inst-31");
        assertEquals(1, instance("inst-31").getPassengers().size());
        execute("TRIP_INSTANCE_LEAVE_IN", "inst-31", "trip-3");
        assertEquals("ready", instance("inst-31").getStatus());
        execute("TRIP_INSTANCE_END", "inst-41");
        assertEquals("ended", instance("inst-41").getStatus());
        execute("TRIP_INSTANCE_LEAVE_IN", "inst-51", "trip-5");
        assertEquals("error TRIP_INSTANCE_LEAVE_IN", events.get(9));
        // The refused leave_in leaves the stored status as it was.
        assertEquals("published", instance("inst-51").getStatus());

        // END with no instance and LEAVE with no trip id add no events, as the final count of 10
        // shows.
        actions.executeCommand("TRIP_INSTANCE_END");
        actions.executeCommand("TRIP_INSTANCE_LEAVE", "inst-12");
        // With the listener removed, the board still reaches the server and Realm. That is why the
        // wait is on the relationship and not on events: execute would time out here.
        actions.removeCommandListener(listener);
        actions.executeCommand("TRIP_INSTANCE_BOARD", "inst-51");
        waitFor(() -> "boarded".equals(instance("inst-51").getRelationship()));
        assertEquals(10, events.size());
    }
}
