/*
 * Wires the up and down vote buttons of a post or comment model with optimistic updates. A click
 * picks the request type and at once adjusts model.votes and the button selection from
 * model.declare. It then animates the count and sends a vote request, whose callback either adopts
 * the server's votes and declare or rolls the local change back. The model's voting flag is the
 * shared lock: it is set on click and cleared in every callback, so clicks are ignored while a
 * request is pending. bindDeclare is the one mapping from declare (-1, 0, 1) to the selected state
 * of the buttons, and it is reapplied after every callback.
 */
package me.suan.mie.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.data.event.mie.MieDeleteEvent;
import me.suan.mie.data.event.mie.MieStateChangeEvent;
import me.suan.mie.data.event.mie.ReadOnlyMieVotedEvent;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.VoteAction;
import me.suan.mie.io.http.requests.VoteCommentRequest;
import me.suan.mie.io.http.requests.VoteMieRequest;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseMieModel;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.model.FakeMieModel;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.config.LocalConfigUtil;
import me.garvinor.common.io.http.RequestManager;
import me.garvinor.common.io.http.SpiceCommonListener;

/**
 * Stateless helper: all vote state lives in the model passed in and in the selected state of the
 * two views.
 */
public class VoteUtil {
    private VoteUtil() {
    }

    /**
     * Delegates to the full overload with isMieList set to false.
     */
    public static void bindVote(final Context context, RequestManager requestManager, SUICallback uiChangeListener,
                                Object tag, BaseMieModel model,
                                TextSwitcher voteCount,
                                View upVote, View downVote, boolean voteMie, FancyLayout.FancyListener fancyListener) {
        bindVote(context, requestManager, uiChangeListener, tag, model, voteCount, upVote, downVote, voteMie, false, fancyListener);
    }

    /**
     * Sets both buttons from the current declare before any click, then installs click listeners
     * that close over the model, the views and the callbacks. isVoteMie chooses post requests over
     * comment requests. Read-only models are turned away before any request is sent or any count
     * changes.
     */
    public static void bindVote(final Context context, RequestManager requestManager, SUICallback uiChangeListener,
                                Object tag, final BaseMieModel model,
                                final TextSwitcher voteCount,
                                final View upVoteView,
                                final View downVoteView,
                                final boolean isVoteMie, boolean isMieList, final FancyLayout.FancyListener fancyListener) {
        bindDeclare(upVoteView, downVoteView, model);
        upVoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before anything changes the selection: a selected button means this click
                // cancels the user's existing up vote.
                boolean toCancel = v.isSelected();
                // Pre-click values, used below to work out the count without the user's own vote.
                int oldVotes = model.votes;
                int oldDeclare = model.declare;
                // While a request for this model is pending, voting is true and the click is
                // dropped entirely.
                if (!model.voting) {
                    if (isVoteMie) {
                        // A read-only post only posts ReadOnlyMieVotedEvent and returns, with no
                        // request and no count change.
                        if (model.readOnly) {
                            BusProvider.getInstance().post(new ReadOnlyMieVotedEvent(model));
                            return;
                        }
                        // Must run before the switch below. It captures model.votes as the
                        // rollback value and reads v.isSelected() to choose CLEAR or UP, and the
                        // optimistic update would change both.
                        upVoteMie(requestManager, model, uiChangeListener, v, upVoteView, downVoteView, tag);
                    } else {
                        if (model.readOnly) {
                            Toast.makeText(MieMieApplication.getAppContext(),
                                    R.string.comment_read_only, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        upVoteComment(requestManager, model, uiChangeListener, v, upVoteView, downVoteView, tag);
                    }

                    // Optimistic update keyed on the vote being replaced; declare itself is left
                    // for the server to set. From -1 an up vote removes the down vote and adds
                    // one, so 7 becomes 9. From 0 it adds one. From 1 it cancels, so 7 becomes 6
                    // and both buttons clear. Any other declare value changes nothing.
                    switch (model.declare) {
                        case -1:
                            model.votes += 2;
                            upVoteView.setSelected(true);
                            downVoteView.setSelected(false);
                            break;
                        case 0:
                            model.votes += 1;
                            upVoteView.setSelected(true);
                            downVoteView.setSelected(false);
                            break;
                        case 1:
                            model.votes -= 1;
                            upVoteView.setSelected(false);
                            downVoteView.setSelected(false);
                            break;
                    }
                    // The request callbacks clear this flag on success and on failure.
                    model.voting = true;
                    vote(context, voteCount, true, model.votes);
                    AnimateUtil.voteAnimate(upVoteView);
                    if (toCancel) {
                        EventLogUtil.log(EventLogUtil.LogKey.CLICK_CANCEL_LIKE, "fuck", true);

                    } else {
                        // Count without the user's own vote: oldVotes 5 with oldDeclare 1 gives 4,
                        // the same as oldVotes 4 with declare 0.
                        int targetVote = oldVotes - oldDeclare;
                        if (fancyListener != null && LocalConfigUtil.getVoteEffectOn()) {
                            // The first argument flags an up vote that lands on a multiple of
                            // five: targetVote 4 gives (4+1)%5 == 0, so true, with level (4+1)/5 =
                            // 1, and targetVote 9 gives level 2. targetVote -1 would also pass the
                            // modulo test, with level 0, so it is excluded.
                            fancyListener.onCheers((targetVote + 1) % 5 == 0 && targetVote != -1, (targetVote + 1) / 5);

                            // The cast throws ClassCastException for models that are not MieModel,
                            // such as comments. The catch only prints the trace, so the click log
                            // below still runs.
                            try {
                                MieModel mieModel = (MieModel) model;
                                ZhugeUtil.voteUpMie(mieModel.id, mieModel.topicId, mieModel.topicTitle, oldVotes, LocalConfigUtil.getAreaString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        EventLogUtil.log(EventLogUtil.LogKey.CLICK_UP_VOTE, "fuck", true);
                    }
                }
            }
        });

        downVoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected down button means this click cancels an existing down vote.
                boolean toCancel = v.isSelected();
                int oldVotes = model.votes;
                if (!model.voting) {
                    if (isVoteMie) {
                        if (model.readOnly) {
                            BusProvider.getInstance().post(new ReadOnlyMieVotedEvent(model));
                            return;
                        }
                        // Called before the optimistic switch for the same reason as in the up
                        // listener: the rollback count and the CLEAR/DOWN choice must reflect the
                        // pre-click state.
                        downVoteMie(requestManager, model, uiChangeListener, v, upVoteView, downVoteView, tag);
                    } else {
                        if (model.readOnly) {
                            Toast.makeText(MieMieApplication.getAppContext(),
                                    R.string.comment_read_only, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        downVoteComment(requestManager, model, uiChangeListener, v, upVoteView, downVoteView, tag);
                    }
                    model.voting = true;
                    // From -1 a down click cancels, so 7 becomes 8 and both buttons clear. From 0
                    // it subtracts one. From 1 it swaps an up vote for a down vote, so 7 becomes
                    // 5.
                    switch (model.declare) {
                        case -1:
                            upVoteView.setSelected(false);
                            downVoteView.setSelected(false);
                            model.votes += 1;
                            break;
                        case 0:
                            model.votes -= 1;
                            upVoteView.setSelected(false);
                            downVoteView.setSelected(true);
                            break;
                        case 1:
                            model.votes -= 2;
                            upVoteView.setSelected(false);
                            downVoteView.setSelected(true);
                            break;
                    }
                    vote(context, voteCount, false, model.votes);
                    AnimateUtil.voteAnimate(downVoteView);
                    if (toCancel) {
                        EventLogUtil.log(EventLogUtil.LogKey.CLICK_CANCEL_DISLIKE, "fuck", true);
                    } else {
                        // Down votes have no milestone calculation; the listener only gets
                        // onDesperate.
                        if (fancyListener != null && LocalConfigUtil.getVoteEffectOn()) {
                            fancyListener.onDesperate();

                            try {
                                // Same cast guard as in the up listener: non-post models throw
                                // here and the exception is only printed.
                                MieModel mieModel = (MieModel) model;
                                ZhugeUtil.voteDownMie(mieModel.id, mieModel.topicId, mieModel.topicTitle, oldVotes, LocalConfigUtil.getAreaString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        EventLogUtil.log(EventLogUtil.LogKey.CLICK_DOWN_VOTE, "fuck", true);
                    }
                }
            }
        });
    }

    /**
     * Sends a comment vote: CLEAR when the up button was already selected, otherwise UP. oldVotes
     * is the count before the caller's optimistic change, so a transport failure restores it
     * exactly.
     */
    private static void upVoteComment(RequestManager requestManager, final BaseMieModel model, final SUICallback uiChangeListener, final View v,
                                      final View upVoteView,
                                      final View downVoteView, Object tag) {
        final int oldVotes = model.votes;
        requestManager.executeRequest(new VoteCommentRequest(model.id,
                        v.isSelected() ? VoteAction.CLEAR : VoteAction.UP),
                new SpiceCommonListener<CommentModel.FormResult>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // Transport failure: unlock, restore the pre-click count, and reset the
                        // buttons from declare, which is still unchanged. Then ask the UI to
                        // redraw and report the exception.
                        model.voting = false;
                        model.votes = oldVotes;
                        bindDeclare(upVoteView, downVoteView, model);
                        uiChangeListener.notifyUIChange();
                        uiChangeListener.notifyException(spiceException);
                    }

                    @Override
                    public void onRequestSuccess(CommentModel.FormResult result) {
                        model.voting = false;
                        printVoteResult(result);
                        // On an OK status the server's votes and declare replace the local guess.
                        if (result.isStatusOK()) {
                            conformModel(model, result.content.comment);
                            BusProvider.getInstance().post(new StatusRefreshEvent(false));
                        } else {
                            // Server refused: undo the optimistic delta. declare still holds the
                            // pre-click vote, so each case mirrors the click. From -1 the click
                            // added 2, so 2 is taken back; from 1 it removed 1, so 1 is added
                            // back.
                            switch (model.declare) {
                                case -1:
                                    model.votes -= 2;
                                    break;
                                case 0:
                                    model.votes -= 1;
                                    break;
                                case 1:
                                    model.votes += 1;
                                    break;
                            }
                            uiChangeListener.notifyUIChange();
                            uiChangeListener.notifyErrorDescription(result);
                        }
                        // Runs on both branches: after conformModel it shows the server's declare,
                        // and after a rollback it restores the pre-click selection.
                        bindDeclare(upVoteView, downVoteView, model);
                    }
                }, tag);
    }

    /**
     * Mirror of upVoteComment using DOWN, with a removal threshold on success.
     */
    private static void downVoteComment(RequestManager requestManager, final BaseMieModel model, final SUICallback uiChangeListener, final View v, final View upVoteView, final View downVoteView, Object tag) {
        final int oldVotes = model.votes;
        requestManager.executeRequest(new VoteCommentRequest(model.id, v.isSelected() ? VoteAction.CLEAR : VoteAction.DOWN),
                new SpiceCommonListener<CommentModel.FormResult>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        model.voting = false;
                        model.votes = oldVotes;
                        bindDeclare(upVoteView, downVoteView, model);
                        uiChangeListener.notifyUIChange();
                        uiChangeListener.notifyException(spiceException);
                    }

                    @Override
                    public void onRequestSuccess(CommentModel.FormResult result) {
                        model.voting = false;
                        printVoteResult(result);
                        if (result.isStatusOK()) {
                            conformModel(model, result.content.comment);
                            BusProvider.getInstance().post(new StatusRefreshEvent(false));
                            // At -5 votes or fewer after the server's update, a detail-screen
                            // listener is told the comment was voted down for deletion; every
                            // listener type gets the toast.
                            if (result.content.comment.votes <= -5) {
                                if (uiChangeListener instanceof MieActivity.MieDetailUIChangeListener) {
                                    ((MieActivity.MieDetailUIChangeListener) uiChangeListener).onCommentVoteDownDelete(result);
                                }
                                Toast.makeText(MieMieApplication.getAppContext(), R.string.comment_vote_down_delete_message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reverses the down-click deltas: from -1 the click added 1, from 0 it
                            // removed 1, and from 1 it removed 2.
                            switch (model.declare) {
                                case -1:
                                    model.votes -= 1;
                                    break;
                                case 0:
                                    model.votes += 1;
                                    break;
                                case 1:
                                    model.votes += 2;
                                    break;
                            }
                            uiChangeListener.notifyUIChange();
                            uiChangeListener.notifyErrorDescription(result);
                        }
                        bindDeclare(upVoteView, downVoteView, model);
                    }
                }, tag);
    }

    /**
     * Post counterpart of upVoteComment: the same CLEAR/UP choice and rollback, using
     * VoteMieRequest and result.content.mie.
     */
    private static void upVoteMie(RequestManager requestManager, final BaseMieModel model, final SUICallback uiChangeListener, final View v, final View upVoteView, final View downVoteView, Object tag) {
        final int oldVotes = model.votes;
        requestManager.executeRequest(new VoteMieRequest(model.id,
                        v.isSelected() ? VoteAction.CLEAR : VoteAction.UP),
                new SpiceCommonListener<MieModel.FormResult>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        model.voting = false;
                        model.votes = oldVotes;
                        bindDeclare(upVoteView, downVoteView, model);
                        uiChangeListener.notifyUIChange();
                        uiChangeListener.notifyException(spiceException);
                    }

                    @Override
                    public void onRequestSuccess(MieModel.FormResult result) {
                        model.voting = false;
                        // An OK status adopts the server state; any other status undoes the up
                        // delta, as in the comment version.
                        if (result.isStatusOK()) {
                            conformModel(model, result.content.mie);
                            BusProvider.getInstance().post(new StatusRefreshEvent(false));
                        } else {
                            switch (model.declare) {
                                case -1:
                                    model.votes -= 2;
                                    break;
                                case 0:
                                    model.votes -= 1;
                                    break;
                                case 1:
                                    model.votes += 1;
                                    break;
                            }
                            uiChangeListener.notifyUIChange();
                            uiChangeListener.notifyErrorDescription(result);
                        }
                        bindDeclare(upVoteView, downVoteView, model);
                    }
                }, tag);
    }

    /**
     * Post counterpart of downVoteComment, which also broadcasts a delete when the threshold is
     * reached.
     */
    private static void downVoteMie(RequestManager requestManager, final BaseMieModel model, final SUICallback uiChangeListener, final View v, final View upVoteView, final View downVoteView, Object tag) {
        final int oldVotes = model.votes;
        requestManager.executeRequest(new VoteMieRequest(model.id, v.isSelected() ? VoteAction.CLEAR : VoteAction.DOWN),
                new SpiceCommonListener<MieModel.FormResult>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        model.voting = false;
                        model.votes = oldVotes;
                        bindDeclare(upVoteView, downVoteView, model);
                        uiChangeListener.notifyUIChange();
                        uiChangeListener.notifyException(spiceException);
                    }

                    @Override
                    public void onRequestSuccess(final MieModel.FormResult result) {
                        model.voting = false;
                        printVoteResult(result);
                        if (result.isStatusOK()) {
                            conformModel(model, result.content.mie);
                            BusProvider.getInstance().post(new StatusRefreshEvent(false));
                            // At -5 votes or fewer the post is treated as voted down for deletion:
                            // a detail-screen listener is told, a toast shows, and a delete event
                            // follows.
                            if (result.content.mie.votes <= -5) {
                                if (uiChangeListener instanceof MieActivity.MieDetailUIChangeListener) {
                                    ((MieActivity.MieDetailUIChangeListener) uiChangeListener).onMieVoteDownDelete(result);
                                }
                                Toast.makeText(MieMieApplication.getAppContext(), R.string.mie_vote_down_delete_message, Toast.LENGTH_SHORT).show();

                                // MieDeleteEvent is posted 150 ms later through a Handler bound to
                                // the Looper of the thread running this callback, after the
                                // listener call and the toast above.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusProvider.getInstance().post(new MieDeleteEvent(result.content.mie));
                                    }
                                }, 150);
                            }
                        } else {
                            // Reverses the optimistic down delta using the unchanged pre-click
                            // declare, for example +2 when an up vote had been swapped for a down
                            // vote.
                            switch (model.declare) {
                                case -1:
                                    model.votes -= 1;
                                    break;
                                case 0:
                                    model.votes += 1;
                                    break;
                                case 1:
                                    model.votes += 2;
                                    break;
                            }
                            uiChangeListener.notifyUIChange();
                            uiChangeListener.notifyErrorDescription(result);
                        }
                        bindDeclare(upVoteView, downVoteView, model);
                    }
                }, tag);
    }

    private static void printVoteResult(BaseFormResult result) {
    }

    /**
     * Sets the in and out animations for the direction before setText, because TextSwitcher plays
     * the animations set at the moment the text changes. votedCount + "" turns the int into the
     * displayed string.
     */
    private static void vote(Context context, TextSwitcher voteCount, boolean up, int votedCount) {
        if (up) {
            voteCount.setInAnimation(context, R.anim.vote_up_in_animation);
            voteCount.setOutAnimation(context, R.anim.vote_up_out_animation);
        } else {
            voteCount.setInAnimation(context, R.anim.vote_down_in_animation);
            voteCount.setOutAnimation(context, R.anim.vote_down_out_animation);
        }
        voteCount.setText(votedCount + "");
    }

    /**
     * Copies the server's votes and declare into the model shown on screen, then broadcasts
     * MieStateChangeEvent for a MieModel or for the post wrapped by a FakeMieModel. Other model
     * types, such as comments, get no state event.
     */
    private static void conformModel(BaseMieModel original, BaseMieModel result) {
        original.votes = result.votes;
        original.declare = result.declare;
        if (original instanceof MieModel) {
            BusProvider.getInstance().post(new MieStateChangeEvent((MieModel) original, false));
        } else if (original instanceof FakeMieModel) {
            BusProvider.getInstance().post(new MieStateChangeEvent(((FakeMieModel) original).getFakedMie(), false));
        }
    }

    /**
     * Maps declare to button selection: -1 selects down, 0 clears both, 1 selects up. Any other
     * value leaves both views as they were.
     */
    private static void bindDeclare(View upVote, View downVote, BaseMieModel model) {
        switch (model.declare) {
            case -1:
                upVote.setSelected(false);
                downVote.setSelected(true);
                break;
            case 0:
                upVote.setSelected(false);
                downVote.setSelected(false);
                break;
            case 1:
                upVote.setSelected(true);
                downVote.setSelected(false);
                break;
        }
    }
}
