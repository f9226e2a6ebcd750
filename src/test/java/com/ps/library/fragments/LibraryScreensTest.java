/*
 * Exercises the library's fragment navigation, dialogs and components inside a plain
 * FragmentActivity under Robolectric. Before each test, openScreen builds the activity with a
 * FrameLayout whose id is CONTAINER and adds a Page tagged "first" to it, and every later step
 * works on that activity's FragmentManager. Fragment transactions and dialog shows are committed
 * asynchronously, so each action is followed by idle(), which drains the main looper before
 * anything is asserted. The start helper bundles FIntent creation, flags and startFragment so the
 * navigation tests can chain pages one after another.
 */
package com.ps.library.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.library.component.Component;
import com.ps.library.component.ComponentUtils;
import com.ps.library.dialogs.CustomMessageDialogFragment;
import com.ps.library.fragments.base.BaseFragment;
import com.ps.library.fragments.base.FIntent;
import com.ps.pslibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/** Fragment navigation, the dialogs and the components, in a FragmentActivity of the app's kind. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    /**
     * View id given to the activity's root FrameLayout; navigation targets it and the asserts look
     * fragments up by it.
     */
    private static final int CONTAINER = 0x7f0f0001;
    /**
     * View id of each Page's own root view, which is the place holder that child fragments are put
     * into.
     */
    private static final int CHILD_HOLDER = 0x7f0f0002;
    /**
     * Counts message dialog callbacks; being static it outlives a single test, so the test that
     * reads it sets it to zero first.
     */
    private static final AtomicInteger dismissed = new AtomicInteger();

    /** A caller's screen: a place holder for its own child fragments. */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base view is asked for but not used; each Page returns a FrameLayout with id
            // CHILD_HOLDER so addChildFragment has a holder to target.
            super.onCreateView(inflater, container, savedInstanceState);
            FrameLayout view = new FrameLayout(getActivity());
            view.setId(CHILD_HOLDER);
            return view;
        }

        /**
         * Package-visible wrappers that let the test drive the fetching data dialog from outside
         * the class.
         */
        void showFetching() {
            showFetchingDataDialog();
        }

        void dismissFetching() {
            dismissFetchingDataDialog();
        }
    }

    private ActivityController<FragmentActivity> controller;
    private FragmentManager manager;
    private Page first;

    @Before
    public void openScreen() {
        // The container is installed before the lifecycle moves on and before the first fragment
        // is added, so the transaction run at idle has a view with id CONTAINER to attach to.
        controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(CONTAINER);
        controller.get().setContentView(container);
        controller.start().resume().visible();
        manager = controller.get().getSupportFragmentManager();
        first = new Page();
        // commit only queues the transaction; idle() runs it, so first is attached and showing
        // when each test begins.
        manager.beginTransaction().add(CONTAINER, first, "first").commit();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including pending fragment transactions and
        // dialog shows, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Flags are added in the order given; after startFragment the looper is drained, so the new
     * page is in place when this returns.
     */
    private Page start(Page from, String tag, int... flags) {
        Page page = new Page();
        FIntent intent = new FIntent(page, tag);
        for (int flag : flags) {
            intent.addFlag(flag);
        }
        from.startFragment(intent);
        idle();
        return page;
    }

    @Test
    public void startFragmentReplacesOnTheBackStackAndFinishes() {
        // second replaces first in CONTAINER and its back stack entry is named by the tag; the
        // lookup through first's own findFragmentByTag is expected to reach it too.
        Page second = start(first, "second");
        assertSame(second, manager.findFragmentById(CONTAINER));
        assertSame(second, manager.findFragmentByTag("second"));
        assertEquals("second", manager.getBackStackEntryAt(0).getName());
        assertSame(second, first.findFragmentByTag("second"));

        // The stack is now second, then third. finishUpto("second", false) pops back to second and
        // keeps it; with true it also pops second, leaving first and an empty back stack.
        Page third = start(second, "third");
        third.finishUpto("second", false);
        idle();
        assertSame(second, manager.findFragmentById(CONTAINER));
        start(second, "third");
        second.finishUpto("second", true);
        idle();
        assertSame(first, manager.findFragmentById(CONTAINER));
        assertEquals(0, manager.getBackStackEntryCount());

        // finish pops this one page back to first; remove then takes first off, leaving CONTAINER
        // with no fragment.
        Page again = start(first, "again");
        again.finish();
        idle();
        assertSame(first, manager.findFragmentById(CONTAINER));
        first.remove();
        idle();
        assertNull(manager.findFragmentById(CONTAINER));
    }

    @Test
    public void flagsKeepOffOrClearTheBackStackAndTakeTheNewFragment() {
        // As the asserts show, flag 1 replaces first without adding a back stack entry, so the
        // count stays 0.
        Page second = start(first, "second", 1);
        assertSame(second, manager.findFragmentById(CONTAINER));
        assertEquals(0, manager.getBackStackEntryCount());

        Page third = start(second, "third");
        Page fourth = start(third, "fourth");
        // third and fourth each added an entry, giving 2; starting fifth with flag 2 is expected
        // to leave 1 entry with fifth shown.
        assertEquals(2, manager.getBackStackEntryCount());
        Page fifth = start(fourth, "fifth", 2);
        assertEquals(1, manager.getBackStackEntryCount());
        assertSame(fifth, manager.findFragmentById(CONTAINER));

        // Flag 4, with the tag "fifth" already in use, must still show the newer instance.
        Page newer = start(fifth, "fifth", 4);
        assertSame(newer, manager.findFragmentById(CONTAINER));
    }

    @Test
    public void whilePausedTransactionsWaitForResumeInOrder() {
        // While paused, startFragment returns -1 and nothing changes; both requests are expected
        // to run in call order on resume, each with its own back stack entry, so third ends on top
        // at index 1.
        controller.pause();
        Page second = new Page();
        Page third = new Page();
        assertEquals(-1, first.startFragment(new FIntent(second, "second")));
        assertEquals(-1, first.startFragment(new FIntent(third, "third")));
        idle();
        assertSame(first, manager.findFragmentById(CONTAINER));
        controller.resume();
        idle();
        assertSame(third, manager.findFragmentById(CONTAINER));
        assertEquals(2, manager.getBackStackEntryCount());
        assertEquals("third", manager.getBackStackEntryAt(1).getName());
    }

    @Test
    public void childFragmentsGoIntoTheParentsPlaceHolder() {
        Page child = new Page();
        FIntent intent = new FIntent(child, "child");
        // The holder id names a view inside first's layout, so the child goes through first's
        // child manager and its view becomes a child of first's root.
        intent.setParentFragmentPlaceHolderId(CHILD_HOLDER);
        first.addChildFragment(intent);
        idle();
        assertSame(child, first.getChildFragmentManager().findFragmentById(CHILD_HOLDER));
        assertSame(first, child.getParentFragment());
        assertSame(first.getView(), child.getView().getParent());
    }

    @Test
    public void messageDialogShowsAndOkDismissesAndCallsBack() {
        dismissed.set(0);
        // The dialog lives in first's child manager under tag "message-dialog", shows the text
        // with the CustomProgressDialog theme, and pressing OK runs the callback once and removes
        // the fragment.
        first.showCustomUserMessageDialog(() -> dismissed.incrementAndGet(), "Saved");
        idle();
        DialogFragment dialog = (DialogFragment) first.getChildFragmentManager().findFragmentByTag("message-dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Saved", ((TextView) dialog.getDialog().findViewById(R.id.txtMsg)).getText().toString());
        assertEquals(R.style.CustomProgressDialog, ((ContextThemeWrapper) dialog.getDialog().getContext()).getThemeResId());
        dialog.getDialog().findViewById(R.id.btnUserMsgOk).performClick();
        idle();
        assertEquals(1, dismissed.get());
        assertNull(first.getChildFragmentManager().findFragmentByTag("message-dialog"));
    }

    @Test
    public void messageDialogAskedWhileStoppedShowsOnResume() {
        // After saveInstanceState a plain commit would throw, so the request has to wait; nothing
        // is added while stopped, and the dialog shows with the same text after restart and
        // resume.
        controller.pause().saveInstanceState(new Bundle()).stop();
        first.showCustomUserMessageDialog(null, "Later");
        idle();
        assertNull(first.getChildFragmentManager().findFragmentByTag("message-dialog"));
        controller.restart().start().resume();
        idle();
        CustomMessageDialogFragment dialog = (CustomMessageDialogFragment) first.getChildFragmentManager().findFragmentByTag("message-dialog");
        assertEquals("Later", ((TextView) dialog.getDialog().findViewById(R.id.txtMsg)).getText().toString());
    }

    @Test
    public void fetchingDialogAnimatesAndIsDismissedNowOrOnResume() {
        // The fetching dialog sits in the activity's own manager under tag "dialog", with a
        // running frame animation behind the progress image.
        first.showFetching();
        idle();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("dialog");
        assertEquals("Fetching data...", ((TextView) dialog.getDialog().findViewById(R.id.txtFetching)).getText().toString());
        ImageView image = (ImageView) dialog.getDialog().findViewById(R.id.imgProgress);
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
        first.dismissFetching();
        idle();
        assertNull(manager.findFragmentByTag("dialog"));

        first.showFetching();
        idle();
        // Dismissing while paused leaves the dialog showing; its removal is expected only once the
        // activity resumes.
        controller.pause();
        first.dismissFetching();
        idle();
        assertTrue(((DialogFragment) manager.findFragmentByTag("dialog")).getDialog().isShowing());
        controller.resume();
        idle();
        assertNull(manager.findFragmentByTag("dialog"));
    }

    @Test
    public void addComponentAddsWithTagAndBackStackThenShowsIt() {
        Component component = new Component();
        // With true, the component is added under a generated tag of the form "Fragment" plus
        // digits, with a back stack entry named after its class.
        ComponentUtils.addComponent(controller.get(), CONTAINER, component, true);
        idle();
        assertTrue(component.isAdded());
        assertTrue(component.getTag().matches("Fragment\\d+"));
        assertEquals(Component.class.getName(), manager.getBackStackEntryAt(0).getName());

        manager.beginTransaction().hide(component).commit();
        idle();
        assertTrue(component.isHidden());
        // A second call for an already added, hidden component shows it again and adds no back
        // stack entry, so the count stays 1.
        ComponentUtils.addComponent(controller.get(), CONTAINER, component, false);
        idle();
        assertFalse(component.isHidden());
        assertEquals(1, manager.getBackStackEntryCount());
    }
}
