/*
 * Drives a ViewPager of exam questions, where each page is built from one TopicEntity: the HTML
 * question text, the options or a free-text box with pictures, the reference answer and
 * explanation, and the navigation, favourite and submit buttons. Option taps write the choice
 * straight into the topic's AnswerEntity objects, and text edits write into stuanswer, so the
 * shared topic list (also published as AppSession.topicList) holds the student's answers. submit
 * grades that list, sends the ids of right and wrong topics to the server, and then, depending on
 * AppSession.examType, either shows a summary dialog or uploads the whole paper with its pictures.
 * When a subjective topic has no self score yet, submit stops and reveals the answers;
 * afterSelfSubmit runs it again once every subjective topic is scored. The static uploading flag
 * keeps a second submission from starting while one is running.
 */
package com.daldania.appexamzkt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.activity.ExamResultActivity;
import com.daldania.appexamzkt.activity.SelectItemActivity;
import com.daldania.appexamzkt.bean.AnswerEntity;
import com.daldania.appexamzkt.bean.AppSetting;
import com.daldania.appexamzkt.bean.ScoreDetailEntity;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.bean.TopicEntity.TopicType;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.VideoPlayListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.task.CommitAyncTask;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.adapter.SelectorPicAdapter;
import com.daldania.component.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps references to the views of every page that is alive, so showAnswerAfterFinish can reveal
 * answers on pages already built without building them again.
 */
public class ExtraTopicAdapter extends PagerAdapter {

    ExamActivity parentActivity;
    /**
     * Static, so the lookups in every instance and listener use the list from the most recent
     * constructor call; assigning it through this is legal Java for a static field.
     */
    static List<TopicEntity> topicList;

    /**
     * Static and reassigned by every constructor, so it always comes from the latest parent
     * activity.
     */
    private static LayoutInflater mInflater = null;
    List<View> viewList;
    List<WebView> wvlist;
    /**
     * Topic count, captured once at construction and used as the denominator of the page counter;
     * getCount reads the list live instead.
     */
    int size = 0;
    private Vibrator mVirator;
    /**
     * Guards against overlapping submissions. submit only proceeds when it is false and then sets
     * it true. It is cleared when a summary dialog is shown, after the paper upload succeeds or
     * fails, on an exception inside submit, and by afterSelfSubmit just before it resubmits.
     */
    public static boolean uploading = false;

    /**
     * detailList holds the answer views, finishList the submit buttons, favorList the favourite
     * buttons and lldetailList the explanation blocks; showAnswerAfterFinish walks these lists to
     * change pages that are already on screen.
     */
    List<View> detailList;
    List<View> finishList;
    List<View> favorList;
    List<View> lldetailList;
    /**
     * Self-score rows of subjective topics. createQuestionView fills this list, not
     * instantiateItem.
     */
    List<LinearLayout> rightErrorList;

    /**
     * Tag passed to every picture adapter that createQuestionView creates.
     */
    public static String ANSWER_FLAG = "ANSWER_FLAG";

    /**
     * Publishing the list to AppSession.topicList matters: submit and afterSelfSubmit grade
     * AppSession.topicList rather than this field, and showAnswerAfterFinish builds its
     * replacement adapter from it. The answers entered on these pages are therefore the ones
     * graded.
     */
    public ExtraTopicAdapter(ExamActivity activity, List<TopicEntity> topicList) {
        this.parentActivity = activity;
        this.topicList = topicList;
        AppSession.topicList = topicList;
        viewList = new ArrayList<View>();
        mInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mVirator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        size = this.topicList.size();
        detailList = new ArrayList<>();
        finishList = new ArrayList<>();
        favorList = new ArrayList<>();
        lldetailList = new ArrayList<>();
        rightErrorList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the topic cell itself as the page key, so a plain identity
        // comparison matches a key to its view.
        return arg0 == arg1;
    }

    /**
     * Takes the page out of the pager and its views out of the lists, so a page built again is
     * held once.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        View page = (View) object;
        ((ViewPager) container).removeView(page);
        viewList.remove(page);
        // Each lookup finds this page's own copy of the view, so removing by reference drops only
        // this page's entry; remove(Object) leaves a list unchanged when the view was never added
        // to it.
        detailList.remove(page.findViewById(R.id.answer_view));
        lldetailList.remove(page.findViewById(R.id.ll_wv_answer));
        favorList.remove(page.findViewById(R.id.ll_favor));
        finishList.remove(page.findViewById(R.id.ll_submit));
        rightErrorList.remove(page.findViewById(R.id.ll_right_error));
    }

    /**
     * Asks for confirmation first. Only the positive button leads to submit, which runs after that
     * dialog has been dismissed; the negative button just closes it.
     */
    public void submit4Dialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(parentActivity);
        builder.setMessage("您确定要提交试卷吗");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submit();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        LinearLayout topicCell = (LinearLayout) mInflater.inflate(R.layout.topic_cell, null);
        final TopicEntity topic = topicList.get(position);
        WebView wv_content = (WebView) topicCell.findViewById(R.id.topic_content);
        // The header number comes from topic.index, not from position, and is followed by a type
        // label and an HTML line break before the title. BLANK and QUESTION topics get the same
        // label.
        String indexStr = String.format("第%d题", topic.index);
        String contentStr = indexStr + "、";
        if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) {
            contentStr += "（多项选择题）";
        } else if (topic.type.equals(TopicType.SINGLE_CHOICE)) {
            contentStr += "（单项选择题）";
        } else if (topic.type.equals(TopicType.JUDGE)) {
            contentStr += "（判断题）";
        } else if (topic.type.equals(TopicType.BLANK)) {
            contentStr += "主观题";
        } else if (topic.type.equals(TopicType.QUESTION)) {
            contentStr += "主观题";
        }
        contentStr += "</br>";
        contentStr += topic.title;
        wv_content.setBackgroundColor(0); // 设置背景色
        wv_content.setVisibility(View.VISIBLE);

        parentActivity.loadWebView4StartTwoBlank(wv_content, contentStr, false);

        LinearLayout answerLayout = (LinearLayout) topicCell.findViewById(R.id.topic_answer_layout);

        LinearLayout layout = (LinearLayout) topicCell.findViewById(R.id.all_answer_layout);
        final TextView selectText = (TextView) topicCell.findViewById(R.id.select_text);
        // Counter built from the zero-based position: position 2 out of 20 topics shows 3/20.
        selectText.setText((position + 1) + "/" + size);
        final LinearLayout selectLl = (LinearLayout) topicCell.findViewById(R.id.ll_set);
        selectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds SelectItemActivity.donelist from scratch with the indices of
                // topics that have an answer, then opens the picker with request code 1000.
                Intent intent = new Intent(parentActivity, SelectItemActivity.class);
                intent.putExtra("itemnum", topicList.size());
                SelectItemActivity.donelist = new ArrayList<Integer>();
                for (int i = 0; i < topicList.size(); i++) {
                    TopicEntity temp = topicList.get(i);
                    if (temp.hasAnswer()) {
                        SelectItemActivity.donelist.add(i);
                    }
                }
                parentActivity.startActivityForResult(intent, 1000);
            }
        });
        LinearLayout preLl = (LinearLayout) topicCell.findViewById(R.id.ll_pre);
        preLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final inside this closure, so a local copy is decremented to get the
                // previous page.
                if (position == 0) {
                    Toast.makeText(parentActivity, R.string.is_frist_now, Toast.LENGTH_LONG).show();
                } else {
                    int item_position = position;
                    ExamActivity.questionPager.setCurrentItem(--item_position);
                }
            }
        });

        LinearLayout nextLl = (LinearLayout) topicCell.findViewById(R.id.ll_next);
        nextLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the count of the pager's current adapter. With 20 topics,
                // position 19 gives 19 + 1 == 20, so a toast appears instead of moving on.
                if ((position + 1) == ExamActivity.questionPager.getAdapter().getCount()) {
                    Toast.makeText(parentActivity, R.string.is_last_now, Toast.LENGTH_LONG).show();
                } else {
                    int item_position = position;
                    ExamActivity.questionPager.setCurrentItem(++item_position);
                }
            }
        });

        final LinearLayout favorLl = (LinearLayout) topicCell.findViewById(R.id.ll_favor);
        TextView favor_text = (TextView) topicCell.findViewById(R.id.favor_text);
        final LinearLayout removeLl = (LinearLayout) topicCell.findViewById(R.id.ll_remove);
        TextView remove_text = (TextView) topicCell.findViewById(R.id.remove_text);
        final LinearLayout viewLl = (LinearLayout) topicCell.findViewById(R.id.ll_view);
        final LinearLayout quedingLl = (LinearLayout) topicCell.findViewById(R.id.ll_queding);
        final LinearLayout answerView = (LinearLayout) topicCell.findViewById(R.id.answer_view);
        final WebView wv_answer = (WebView) topicCell.findViewById(R.id.wv_answer);
        TextView answer_view_text = (TextView) topicCell.findViewById(R.id.answer_view_text);
        WebView wv_right_answer = (WebView) topicCell.findViewById(R.id.wv_right_answer);
        final LinearLayout ll_wv_answer = (LinearLayout) topicCell.findViewById(R.id.ll_wv_answer);

        // Multiple-choice answers lose their commas, so "A,C" shows as AC。. A judge answer shows
        // the first word only when it is exactly "Y" and the second word otherwise. Every other
        // type has its HTML tags stripped.
        if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) {
            answer_view_text.setText(topic.rightanswer.replace(",", "") + "。");
        } else if (topic.type.equals(TopicType.JUDGE)) {
            answer_view_text.setText("Y".equals(topic.rightanswer) ? "对" : "错。");
        } else {
            answer_view_text.setText(StringUtils.removeHTMLLableExe(topic.rightanswer));
        }
        // QUESTION answers keep their HTML and are shown in a WebView instead of the plain text
        // view.
        if (topic.type.equals(TopicType.QUESTION)) {
            wv_right_answer.setVisibility(View.VISIBLE);
            answer_view_text.setVisibility(View.GONE);
            parentActivity.loadWebView(wv_right_answer, topic.rightanswer);
        } else {
            wv_right_answer.setVisibility(View.GONE);
            answer_view_text.setVisibility(View.VISIBLE);
        }
        System.out.println("view content : " + wv_right_answer.getContentHeight());

        TextView tv_video = (TextView) topicCell.findViewById(R.id.tv_video);
        LinearLayout ll_video = (LinearLayout) topicCell.findViewById(R.id.ll_video);
        // The video row appears only when the topic has a video path; the listener receives that
        // path together with the parent activity.
        if (StringUtils.isNotEmpty(topic.videopath)) {
            tv_video.setText("点击查看视频");
            tv_video.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.VISIBLE);
            tv_video.setOnClickListener(new VideoPlayListener("videoinfo", "视频解析", parentActivity, topic.videopath));
        } else {
            tv_video.setVisibility(View.GONE);
            ll_video.setVisibility(View.GONE);
        }

        // 设置背景色
        wv_answer.setBackgroundColor(0);
        wv_answer.getSettings().setDefaultTextEncodingName("utf-8");
        // The explanation is loaded only when it is present; otherwise the WebView stays empty.
        String jiexi = topic.detail;
        if (StringUtils.isNotEmpty(jiexi)) {
            parentActivity.loadWebView(wv_answer, jiexi);
        }


        // The view-answer and confirm buttons get identical listeners. Confirm is the trigger for
        // multiple choice, because its option taps never open the answer by themselves.
        viewLl.setOnClickListener(new ViewAnswerListener(answerView, ll_wv_answer, View.VISIBLE, position));
        quedingLl.setOnClickListener(new ViewAnswerListener(answerView, ll_wv_answer, View.VISIBLE, position));

        // viewLl is passed down so that single-choice and judge option taps can click it
        // programmatically.
        createAnswerGroup(answerLayout, topic, viewLl);

        favorLl.setOnClickListener(new FavorClickListener(topic, favor_text));
        removeLl.setOnClickListener(new RemoveClickListener(topic, remove_text));

        LinearLayout submitLl = (LinearLayout) topicCell.findViewById(R.id.ll_submit);
        // The submit button shows only while answers are hidden and the exam type is not lianxi,
        // cuoti or wdsc. Those are the same exam types that isExamMode excludes.
        if (!AppSetting.viewAnswer && !"lianxi".equals(AppSession.examType) && !"cuoti".equals(AppSession.examType)
                && !"wdsc".equals(AppSession.examType)) {
            submitLl.setVisibility(View.VISIBLE);
        } else {
            submitLl.setVisibility(View.GONE);
        }
        submitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit4Dialog();
            }
        });

        // Per-type tweaks: tjfx hides the question picker, and wdsc hides favourite. In mnks,
        // viewAnswer decides whether the answer and explanation are shown or only keep their space
        // as INVISIBLE.
        if ("lianxi".equals(AppSession.examType)) {
            removeLl.setVisibility(View.GONE);
        } else if ("tjfx".equals(AppSession.examType)) {
            selectLl.setVisibility(View.GONE);
        } else if ("cuoti".equals(AppSession.examType)) {
            selectLl.setVisibility(View.VISIBLE);
            removeLl.setVisibility(View.GONE);
        } else if ("wdsc".equals(AppSession.examType)) {
            selectLl.setVisibility(View.VISIBLE);
            favorLl.setVisibility(View.GONE);
        } else if ("mnks".equals(AppSession.examType)) {
            removeLl.setVisibility(View.GONE);
            if (AppSetting.viewAnswer) {
                answerView.setVisibility(View.VISIBLE);
                favorLl.setVisibility(View.VISIBLE);
                ll_wv_answer.setVisibility(View.VISIBLE);
            } else {
                answerView.setVisibility(View.INVISIBLE);
                ll_wv_answer.setVisibility(View.INVISIBLE);
            }
        }
        // In an exam type with AppSession.examMode on and answers hidden, this leaves the page
        // with no favourite, remove or view-answer button.
        if (AppSession.examMode && (!AppSetting.viewAnswer) && isExamMode()) {
            favorLl.setVisibility(View.GONE);
            removeLl.setVisibility(View.GONE);
            viewLl.setVisibility(View.GONE);
        }
        // The confirm button shows only for multiple-choice topics outside the exam types, with
        // examMode on and htpf other than "1".
        if (topic.type.equals(TopicType.MULTIPLE_CHOICE) && !isExamMode() && AppSession.examMode
                && !"1".equals(AppSession.htpf)) {
            quedingLl.setVisibility(View.VISIBLE);
        } else {
            quedingLl.setVisibility(View.GONE);
        }

        // These lists are appended on every page instantiation, and destroyItem takes a page's
        // views out again, so they hold the pages the pager holds.
        detailList.add(answerView);
        lldetailList.add(ll_wv_answer);
        favorList.add(favorLl);
        finishList.add(submitLl);
        viewList.add(topicCell);

        // Runs after the per-type tweaks, so it overrides them once answers may be viewed. wdsc
        // pages show remove instead of favourite, and all other pages show favourite instead of
        // remove.
        if (AppSetting.viewAnswer) {
            ll_wv_answer.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.VISIBLE);
            if ("wdsc".equals(AppSession.examType)) {
                favorLl.setVisibility(View.GONE);
                removeLl.setVisibility(View.VISIBLE);
            } else {
                favorLl.setVisibility(View.VISIBLE);
                removeLl.setVisibility(View.GONE);
            }
        }

        ((ViewPager) container).addView(topicCell, 0);
        return topicCell;
    }

    /**
     * True for every exam type except lianxi, cuoti and wdsc, which includes mnks, tjfx and a null
     * type, because equals is called on the literals.
     */
    public static boolean isExamMode() {
        return !"lianxi".equals(AppSession.examType) && !"cuoti".equals(AppSession.examType)
                && !"wdsc".equals(AppSession.examType);
    }

    /**
     * True only for single-choice and judge topics.
     */
    boolean canImmedRightError(TopicEntity etopic) {
        return etopic.type.equals(TopicType.SINGLE_CHOICE) || etopic.type.equals(TopicType.JUDGE);
    }

    /**
     * True for the three types that are graded by comparing options: multiple choice, single
     * choice and judge.
     */
    boolean canDoRightError(TopicEntity etopic) {
        return etopic.type.equals(TopicType.MULTIPLE_CHOICE) || etopic.type.equals(TopicType.SINGLE_CHOICE)
                || etopic.type.equals(TopicType.JUDGE);
    }

    /**
     * An objective topic is right only if every option's isChecked matches its isanwswer; once one
     * option mismatches, right stays false. Example: A is correct and checked, B is wrong and
     * checked, so B mismatches and the result is false. An empty option list gives true. Other
     * types take the self score, where only "1" counts as right.
     */
    boolean topicRightOrError(TopicEntity etopic) {
        boolean right = true;
        List<AnswerEntity> answerList = etopic.answers;
        if (etopic.type.equals(TopicType.MULTIPLE_CHOICE) || etopic.type.equals(TopicType.SINGLE_CHOICE)
                || etopic.type.equals(TopicType.JUDGE)) {
            for (int j = 0; j < answerList.size(); j++) {
                if (right && answerList.get(j).isanwswer == answerList.get(j).isChecked) {
                    right = true;
                } else {
                    right = false;
                }
            }
        } else {
            right = "1".equals(etopic.stuSelfRight);
        }
        return right;
    }

    /**
     * Reports one topic as right or wrong to the server, at most once per position, using
     * AppSession.viewAnswerList as the record of positions already handled.
     */
    public void addRightOrError(int position) {
        if (!AppSession.viewAnswerList.contains(position)) { // 只添加一次
            AppSession.viewAnswerList.add(position); // 所有做过的题目
            TopicEntity etopic = topicList.get(position);

            // Request body: the topic id, the session user's zh value and the topic's type code.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("tmid", etopic.id);
            param.put("zh", AppSession.custom.getZh());
            param.put("tmlx", etopic.type.getType());

            // The position is recorded even when examMode is off, so a later call for that
            // position with examMode on will not count it. The session counters change before the
            // request is sent, and SingleRightOrError ignores the reply.
            if (AppSession.examMode) {
                SingleRightOrError task = new SingleRightOrError();
                if (etopic.right) {
                    AppSession.rightnum++;
                    task.url = "appController.do?addRight";
                } else {
                    AppSession.errornum++;
                    task.url = "appController.do?addError";
                }
                task.method = HttpMethod.POST;
                task.params = param;
                task.execute();
            }
        }

    }

    /**
     * Reveals a page's answer when tapped and, with examMode on, grades the topic or opens its
     * self-score row.
     */
    class ViewAnswerListener implements OnClickListener {
        int viewFlag;
        View view;
        View wv;
        int position;
        TopicEntity currtopic;

        public ViewAnswerListener(View view, View wv, int viewFlag, int position) {
            this.view = view;
            this.viewFlag = viewFlag;// 可见标志
            this.wv = wv;
            this.position = position;
            // The topic is looked up once, when the page is built.
            currtopic = topicList.get(position);
        }

        @Override
        public void onClick(View v) {
            view.setVisibility(viewFlag);
            wv.setVisibility(viewFlag);
            if (AppSession.examMode) {
                // Objective topics are graded from their options and reported straight away. For
                // subjective topics the self-score row is shown instead, and its buttons do the
                // reporting.
                if (canDoRightError(currtopic)) {
                    currtopic.right = topicRightOrError(currtopic);
                    addRightOrError(position);
                } else {

                    System.out.println(position);
                    System.out.println(AppSession.snum);
                    System.out.println(AppSession.mnum);
                    System.out.println(AppSession.jnum);

                    // The self-score row of this topic's own page, beside its answer view.
                    ((View) view.getParent()).findViewById(R.id.ll_right_error).setVisibility(viewFlag);
                }
            }
        }
    }

    /**
     * Marks the topic as a favourite on the server. The label changes before the reply arrives,
     * and the reply only produces a toast.
     */
    class FavorClickListener implements OnClickListener {
        TopicEntity data;
        TextView favorText;

        public FavorClickListener(TopicEntity data, TextView favorText) {
            this.data = data;
            this.favorText = favorText;
        }

        @Override
        public void onClick(View v) {
            favorText.setText("已收藏");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("tmid", data.id);
            param.put("zh", AppSession.custom.getZh());
            param.put("tmlx", data.type.getType());

            AddFavorTask task = new AddFavorTask();
            task.url = "appController.do?addfavor";
            task.method = HttpMethod.POST;
            task.params = param;
            task.execute();
        }
    }

    /**
     * Removes the topic from favourites on the server. Unlike adding, the request carries no type
     * code, and the label changes before the reply.
     */
    class RemoveClickListener implements OnClickListener {
        TopicEntity data;
        TextView removeText;

        public RemoveClickListener(TopicEntity data, TextView removeText) {
            this.data = data;
            this.removeText = removeText;
        }

        @Override
        public void onClick(View v) {
            removeText.setText("已移出");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("tmid", data.id);
            param.put("zh", AppSession.custom.getZh());

            RemoveFavorTask task = new RemoveFavorTask();
            task.url = "appController.do?removefavor";
            task.method = HttpMethod.POST;
            task.params = param;
            task.execute();
        }
    }

    /**
     * Success is judged only by the reply body being non-empty.
     */
    class AddFavorTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    Toast.makeText(parentActivity, "已将题目收入收藏夹！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.system_error);
                }
            } else {
                ToastUtils.show("收藏失败");
            }
        }

    }

    /**
     * Same check as AddFavorTask: a non-empty reply body counts as success.
     */
    class RemoveFavorTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (StringUtils.isNotEmpty(bean.getBody())) {
                try {
                    Toast.makeText(parentActivity, "已移除！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.system_error);
                }
            } else {
                ToastUtils.show("移除失败");
            }
        }

    }

    /**
     * Chooses the option builder by topic type; a type that matches none of these adds nothing to
     * the answer area.
     */
    private void createAnswerGroup(LinearLayout answerLayout, TopicEntity topic, final LinearLayout viewLl) {
        if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) {
            createMultipleChoiceView(answerLayout, topic);
        } else if (topic.type.equals(TopicType.SINGLE_CHOICE)) {
            createSingleChoiceView(answerLayout, topic, viewLl);
        } else if (topic.type.equals(TopicType.JUDGE)) {
            createJudgeView(answerLayout, topic, viewLl);
        } else if (topic.type.equals(TopicType.QUESTION) || topic.type.equals(TopicType.BLANK)) {
            createQuestionView(answerLayout, topic);
        }
    }

    /**
     * Judge options behave like single choice with exclusive selection, but without letter labels.
     */
    private void createJudgeView(LinearLayout answerLayout, final TopicEntity topic, final LinearLayout viewLl) {
        final List<AnswerEntity> answerSet = topic.answers;
        final int size = answerSet.size();
        // Keeps every option's icon so one tap can reset all of its siblings.
        final ImageView[] tempIconArray = new ImageView[size];
        // Replaced on every page build, so it only holds the cells of the latest page for this
        // topic.
        topic.layoutList = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            RelativeLayout answer = (RelativeLayout) mInflater.inflate(R.layout.answer_selection_cell, null);
            topic.layoutList.add(answer);
            final ImageView icon = (ImageView) answer.findViewById(R.id.answer_icon);
            tempIconArray[i] = icon;
            TextView content = (TextView) answer.findViewById(R.id.answer_content);

            final AnswerEntity answerEntity = answerSet.get(i);
            icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_option_s
                    : R.drawable.exercise_option_n);
            content.setText(answerEntity.content);

            answerLayout.addView(answer);
            answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1);

                    // 选中时改变为另外一张图片
                    boolean tempState = !answerEntity.isChecked;
                    // tempState is read before the reset loop clears every option. Tapping the
                    // selected option therefore leaves none selected, and tapping another option
                    // selects only that one.
                    int iconResId = R.drawable.exercise_option_n;
                    for (int i = 0; i < size; i++) {
                        tempIconArray[i].setImageResource(R.drawable.exercise_option_n);
                        answerSet.get(i).isChecked = false;
                    }
                    answerEntity.isChecked = tempState;
                    iconResId = answerEntity.isChecked ? R.drawable.exercise_option_s : R.drawable.exercise_option_n;
                    icon.setImageResource(iconResId);
                    // Outside the exam types, any tap opens the answer, even one that just cleared
                    // the selection.
                    if (!isExamMode()) {
                        viewLl.callOnClick();
                    }
                }
            });
        }
    }

    /**
     * Multiple-choice options toggle independently, with no reset of siblings and no automatic
     * reveal; the confirm button does the revealing.
     */
    private void createMultipleChoiceView(LinearLayout answerLayout, TopicEntity topic) {
        final List<AnswerEntity> answerSet = topic.answers;
        topic.layoutList = new ArrayList<View>();
        for (int i = 0; i < answerSet.size(); i++) {
            RelativeLayout answer = (RelativeLayout) mInflater.inflate(R.layout.answer_selection_cell, null);
            topic.layoutList.add(answer);
            final ImageView icon = (ImageView) answer.findViewById(R.id.answer_icon);
            TextView content = (TextView) answer.findViewById(R.id.answer_content);

            final AnswerEntity answerEntity = answerSet.get(i);
            icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_m_option_s
                    : R.drawable.exercise_m_option_n);
            // Letters come from the index: i = 2 gives (char) (2 + 'A'), which is C.
            content.setText(String.valueOf((char) (i + 'A')) + "、" + answerEntity.content);

            answerLayout.addView(answer);
            answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1);
                    answerEntity.isChecked = !answerEntity.isChecked;

                    int iconResId = answerEntity.isChecked ? R.drawable.exercise_m_option_s : R.drawable.exercise_m_option_n;
                    icon.setImageResource(iconResId);
                }
            });
        }

    }

    /**
     * Same as the judge builder, but with letter labels, and the answer opens only when the tap
     * leaves an option selected.
     */
    private void createSingleChoiceView(LinearLayout answerLayout, final TopicEntity topic, final LinearLayout viewLl) {
        final List<AnswerEntity> answerSet = topic.answers;
        final int size = answerSet.size();
        final ImageView[] tempIconArray = new ImageView[size];
        topic.layoutList = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            RelativeLayout answer = (RelativeLayout) mInflater.inflate(R.layout.answer_selection_cell, null);
            topic.layoutList.add(answer);
            final ImageView icon = (ImageView) answer.findViewById(R.id.answer_icon);
            tempIconArray[i] = icon;
            TextView content = (TextView) answer.findViewById(R.id.answer_content);

            final AnswerEntity answerEntity = answerSet.get(i);
            icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_option_s
                    : R.drawable.exercise_option_n);
            content.setText(String.valueOf((char) (i + 'A')) + "、" + answerEntity.content);

            answerLayout.addView(answer);
            answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1);

                    // 选中时改变为另外一张图片
                    boolean tempState = !answerEntity.isChecked;
                    int iconResId = R.drawable.exercise_option_n;
                    for (int i = 0; i < size; i++) {
                        tempIconArray[i].setImageResource(R.drawable.exercise_option_n);
                        answerSet.get(i).isChecked = false;
                    }
                    answerEntity.isChecked = tempState;
                    iconResId = answerEntity.isChecked ? R.drawable.exercise_option_s : R.drawable.exercise_option_n;
                    icon.setImageResource(iconResId);
                    // A tap that clears the selection does not open the answer.
                    if (!isExamMode()) {
                        if (answerEntity.isChecked) {
                            viewLl.callOnClick();
                        }
                    }
                }

            });
        }
    }

    /**
     * Builds the free-text answer box, the picture grid and the self-score row shared by BLANK and
     * QUESTION topics.
     */
    private void createQuestionView(LinearLayout answerLayout, final TopicEntity topic) {
        RelativeLayout questionCell = (RelativeLayout) mInflater.inflate(R.layout.answer_blank_cell, null);
        answerLayout.addView(questionCell);
        final EditText questionText = (EditText) questionCell.findViewById(R.id.blank_edit_text);
        questionText.clearFocus();
        // The saved answer is restored before the watcher is attached, so restoring it does not go
        // through the listener.
        if (StringUtils.isNotEmpty(topic.stuanswer)) {
            questionText.setText(topic.stuanswer);
        }
        questionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke overwrites stuanswer, so the topic always holds the current
                // text.
                topic.stuanswer = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        GridView gv_tp = (GridView) questionCell.findViewById(R.id.gv_tp);

        // The picture adapter is kept on the topic, so pictures picked earlier survive when the
        // page is destroyed and built again; submit later reads their paths from it.
        if (topic.ap_tp != null) {
            gv_tp.setAdapter(topic.ap_tp);
        } else {
            SelectorPicAdapter ap_tp = new SelectorPicAdapter(parentActivity,
                    SystemUtils.getImageLoader(parentActivity), 3, ANSWER_FLAG, true, true);
            gv_tp.setAdapter(ap_tp);
            topic.ap_tp = ap_tp;
        }
        // 交卷后，或者练习中
        LinearLayout ll_right_error = (LinearLayout) questionCell.findViewById(R.id.ll_right_error);
        // Inside an exam type the row stays hidden until answers may be viewed; everywhere else it
        // shows at once.
        if (!AppSetting.viewAnswer && isExamMode()) {
            ll_right_error.setVisibility(View.GONE);
        } else {
            ll_right_error.setVisibility(View.VISIBLE);
        }

        final TextView tv_right = (TextView) questionCell.findViewById(R.id.tv_right);
        final TextView tv_error = (TextView) questionCell.findViewById(R.id.tv_error);
        // Restores a previous self score: "1" highlights right, "0" highlights wrong, and anything
        // else leaves both tabs as the layout has them.
        if ("1".equals(topic.stuSelfRight)) {
            tv_error.setBackgroundResource(R.drawable.tab_normal);
            tv_right.setBackgroundResource(R.drawable.tab_selected);
        }
        if ("0".equals(topic.stuSelfRight)) {
            tv_error.setBackgroundResource(R.drawable.tab_selected);
            tv_right.setBackgroundResource(R.drawable.tab_normal);
        }
        // indexOf gives the first element equal to this topic; addRightOrError uses it as the
        // position key.
        final int eposition = topicList.indexOf(topic);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setBackgroundResource(R.drawable.tab_normal);
                tv_right.setBackgroundResource(R.drawable.tab_selected);
                topic.right = true;
                topic.stuSelfRight = "1";
                // In exam types a self score may complete the paper, so afterSelfSubmit checks for
                // that; elsewhere the topic is graded at once from the score just set.
                if (isExamMode()) {
                    afterSelfSubmit();
                } else {
                    topic.right = topicRightOrError(topic);
                    addRightOrError(eposition);
                }
            }
        });

        tv_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setBackgroundResource(R.drawable.tab_selected);
                tv_right.setBackgroundResource(R.drawable.tab_normal);
                topic.right = false;
                topic.stuSelfRight = "0";

                if (isExamMode()) {
                    afterSelfSubmit();
                } else {
                    topic.right = topicRightOrError(topic);
                    addRightOrError(eposition);
                }
            }
        });
        // Added here rather than in instantiateItem, so showAnswerAfterFinish can reveal these
        // rows as well.
        rightErrorList.add(ll_right_error);
    }

    /**
     * Resubmits the paper when every subjective topic in AppSession.topicList has a self score and
     * submit had stopped to ask for scores. Objective topics are skipped, and an empty list counts
     * as finished.
     */
    public void afterSelfSubmit() {
        List<TopicEntity> topicList = AppSession.topicList;
        boolean finish = true;
        for (TopicEntity topic : topicList) {
            if (topic.type.equals(TopicType.MULTIPLE_CHOICE) || topic.type.equals(TopicType.SINGLE_CHOICE)
                    || topic.type.equals(TopicType.JUDGE)) {
                continue;
            }
            if (StringUtils.isEmpty(topic.stuSelfRight)) {
                finish = false;
                break;
            }
        }
        if (finish && AppSession.examSelfScore) {
            // submit returned early without clearing the guard, so it is cleared here or the
            // second submit would do nothing.
            ExtraTopicAdapter.uploading = false;
            submit();
        }
    }

    /**
     * Grades every topic, sends right and wrong ids, and finishes in a way that depends on the
     * exam type. Any call made while uploading is true does nothing.
     */
    public void submit() {
        try {
            if (!ExtraTopicAdapter.uploading) {
                ExtraTopicAdapter.uploading = true;
                System.out.println("---------------> uploading ------------------>" + ExtraTopicAdapter.uploading);

                String type = AppSession.examType;
                // Cleared on every pass, so the flag is only true when this pass stops on an
                // unscored subjective topic.
                AppSession.examSelfScore = false;
                AppSession.examSelfScorePos = 0;
                List<TopicEntity> topicList = AppSession.topicList;
                int total = 0;
                int rightnum = 0;
                String srightids = null;
                String mrightids = null;
                String jrightids = null;
                String serrorids = null;
                String merrorids = null;
                String jerrorids = null;
                String brightids = null;
                String berrorids = null;

                String qrightids = null;
                String qerrorids = null;

                // Records when the session ended, both as text and as a Date.
                AppSession.jssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                AppSession.jssjDate = new Date();

                for (int i = 0; i < topicList.size(); i++) {
                    topicList.get(i).setAnswerStr();
                    total++;
                    boolean right = true;
                    List<AnswerEntity> answerList = topicList.get(i).answers;

                    if (i >= 100) {
                        System.out.println(1111);
                    }

                    // Objective topics are graded the same way as in topicRightOrError: every
                    // option's isChecked must match its isanwswer.
                    if (topicList.get(i).type.equals(TopicType.MULTIPLE_CHOICE)
                            || topicList.get(i).type.equals(TopicType.SINGLE_CHOICE)
                            || topicList.get(i).type.equals(TopicType.JUDGE)) {
                        for (int j = 0; j < answerList.size(); j++) {
                            if (right && answerList.get(j).isanwswer == answerList.get(j).isChecked) {
                                right = true;
                            } else {
                                right = false;
                            }
                        }
                    } else if (!"1".equals(AppSession.htpf)) {
                        // When htpf is not "1", the first subjective topic without a self score
                        // stops the whole submission. The answers are revealed, the pager jumps to
                        // that topic and uploading stays true. With htpf "1", subjective topics
                        // skip this branch and keep right as true.
                        if (StringUtils.isEmpty(topicList.get(i).stuSelfRight)) {
                            AppSession.examSelfScore = true;
                            AppSession.examSelfScorePos = i;
                            showAnswerAfterFinish();
                            return;

                        } else {
                            right = "1".equals(topicList.get(i).stuSelfRight);
                        }
                    }
                    System.out.println(topicList.get(i).stuanswer + "-----------" + topicList.get(i).rightanswer);
                    System.out.println(i + "------------------" + right);

                    // The result is stored on the topic; the mnks score loop below reads it.
                    topicList.get(i).right = right;
                    if (topicList.get(i).right) {
                        rightnum++;
                        if (topicList.get(i).type.equals(TopicType.SINGLE_CHOICE)) {
                            // Ids are comma-joined per type: ids 7 and then 9 give "7,9". A null
                            // list means no id of that type was found and the parameter is left
                            // out of the request.
                            if (srightids == null) {
                                srightids = topicList.get(i).id;
                            } else {
                                srightids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.MULTIPLE_CHOICE)) {
                            if (mrightids == null) {
                                mrightids = topicList.get(i).id;
                            } else {
                                mrightids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.JUDGE)) {
                            if (jrightids == null) {
                                jrightids = topicList.get(i).id;
                            } else {
                                jrightids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.BLANK)) {
                            if (brightids == null) {
                                brightids = topicList.get(i).id;
                            } else {
                                brightids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.QUESTION)) {
                            if (qrightids == null) {
                                qrightids = topicList.get(i).id;
                            } else {
                                qrightids += "," + topicList.get(i).id;
                            }
                        }
                        // Right indices are appended to SelectItemActivity.rightlist, which is
                        // never cleared here.
                        SelectItemActivity.rightlist.add(i);
                        continue;
                    }
                    // Wrong topics go into the error ids in mnks, or in other types only when they
                    // were answered. An unanswered wrong topic outside mnks is in neither list.
                    if (type.equals("mnks") || topicList.get(i).hasAnswer()) {
                        if (topicList.get(i).type.equals(TopicType.SINGLE_CHOICE)) {
                            if (serrorids == null) {
                                serrorids = topicList.get(i).id;
                            } else {
                                serrorids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.MULTIPLE_CHOICE)) {
                            if (merrorids == null) {
                                merrorids = topicList.get(i).id;
                            } else {
                                merrorids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.JUDGE)) {
                            if (jerrorids == null) {
                                jerrorids = topicList.get(i).id;
                            } else {
                                jerrorids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.BLANK)) {
                            if (berrorids == null) {
                                berrorids = topicList.get(i).id;
                            } else {
                                berrorids += "," + topicList.get(i).id;
                            }
                        } else if (topicList.get(i).type.equals(TopicType.QUESTION)) {
                            if (qerrorids == null) {
                                qerrorids = topicList.get(i).id;
                            } else {
                                qerrorids += "," + topicList.get(i).id;
                            }
                        }
                        SelectItemActivity.errorlist.add(i);
                    }
                }

                Map<String, Object> param = new HashMap<String, Object>();
                param.put("zh", AppSession.custom.getZh());
                param.put("examtype", AppSession.examType);
                // Sent as "1" when examMode is on and "0" when it is off.
                param.put("examMode", !AppSession.examMode ? "0" : "1");
                if (StringUtils.isNotEmpty(srightids)) {
                    param.put("srightids", srightids);
                }
                if (StringUtils.isNotEmpty(mrightids)) {
                    param.put("mrightids", mrightids);
                }
                if (StringUtils.isNotEmpty(jrightids)) {
                    param.put("jrightids", jrightids);
                }
                if (StringUtils.isNotEmpty(serrorids)) {
                    param.put("serrorids", serrorids);
                }
                if (StringUtils.isNotEmpty(merrorids)) {
                    param.put("merrorids", merrorids);
                }
                if (StringUtils.isNotEmpty(jerrorids)) {
                    param.put("jerrorids", jerrorids);
                }
                if (StringUtils.isNotEmpty(brightids)) {
                    param.put("brightids", brightids);
                }
                if (StringUtils.isNotEmpty(berrorids)) {
                    param.put("berrorids", berrorids);
                }
                if (StringUtils.isNotEmpty(qrightids)) {
                    param.put("qrightids", qrightids);
                }
                if (StringUtils.isNotEmpty(qerrorids)) {
                    param.put("qerrorids", qerrorids);
                }
                // The right and wrong ids are sent only with examMode on; ResetErrorTask shows a
                // toast if the reply body is empty.
                if (AppSession.examMode) {
                    ResetErrorTask task = new ResetErrorTask();
                    task.url = "appController.do?resetError";
                    task.method = HttpMethod.POST;
                    task.params = param;
                    task.execute();
                }
                String message = "";

                // lianxi shows a count summary, logs the percentage and reveals the answers once
                // confirmed.
                if ("lianxi".equals(type)) {
                    if (total > 0) {
                        message += ("总题目数量：" + total + "，正确：" + rightnum + "题，错误：" + (total - rightnum) + "题。");
                    }
                    // The percentage of right topics: 3 right out of 4 logs 75.0.
                    saveLog(rightnum * 100.0 / total);
                    AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    showAnswerAfterFinish();
                                }
                            });

                    AlertDialog alert = builder.create();
                    // The guard is cleared before the dialog appears, so submitting again is
                    // possible after this summary.
                    ExtraTopicAdapter.uploading = false;
                    alert.show();
                } else if ("cuoti".equals(type)) {
                    if (total > 0) {
                        message += ("总题目数量：" + total + "，正确：" + rightnum + "题，错误：" + (total - rightnum) + "题。");
                    }
                    saveLog(rightnum * 100.0 / total);
                    AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton("返回主界面", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    parentActivity.finish();
                                }
                            });

                    AlertDialog alert = builder.create();
                    ExtraTopicAdapter.uploading = false;
                    alert.show();
                } else if ("wdsc".equals(type)) {
                    if (total > 0) {
                        message += ("总题目数量：" + total + "，正确：" + rightnum + "题，错误：" + (total - rightnum) + "题。");
                    }
                    saveLog(rightnum * 100.0 / total);
                    AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton("返回主界面", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    parentActivity.finish();
                                }
                            });

                    AlertDialog alert = builder.create();
                    ExtraTopicAdapter.uploading = false;
                    alert.show();
                } else if ("mnks".equals(type)) {
                    // Adds the configured score of each right topic's type from
                    // AppSession.formobj. Two right single-choice topics at 2.0 and one right
                    // judge topic at 1.0 give 5.0.
                    Double score = 0.0;
                    for (int i = 0; i < topicList.size(); i++) {
                        TopicEntity topic = topicList.get(i);
                        if (topic.right) {
                            System.out.println(score + "--------" + topic);
                            if (topic.type.equals(TopicType.SINGLE_CHOICE)) {
                                score += AppSession.formobj.getDouble("SINGLE_SCORE");
                            } else if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) {
                                score += AppSession.formobj.getDouble("MULTI_SCORE");
                            } else if (topic.type.equals(TopicType.JUDGE)) {
                                score += AppSession.formobj.getDouble("JUDGE_SCORE");
                            } else if (topic.type.equals(TopicType.BLANK)) {
                                score += AppSession.formobj.getDouble("BLANK_SCORE");
                            } else if (topic.type.equals(TopicType.QUESTION)) {
                                score += AppSession.formobj.getDouble("QUESTION_SCORE");
                            }
                        }
                    }

                    // One ScoreDetailEntity per topic, holding the student's answer, the type code
                    // and the self score, serialised to JSON for the upload.
                    List<ScoreDetailEntity> dlist = new ArrayList<>();
                    for (int i = 0; i < topicList.size(); i++) {
                        topicList.get(i).setAnswerStr();
                        ScoreDetailEntity detail = new ScoreDetailEntity(topicList.get(i).id, AppSession.formid,
                                topicList.get(i).stuanswer, topicList.get(i).type.getType(),
                                topicList.get(i).stuSelfRight);
                        dlist.add(detail);
                    }
                    GsonUtils<List<ScoreDetailEntity>> gson = new GsonUtils<>();
                    String json = gson.toJson(dlist);

                    Map<String, Object> params = new HashMap<String, Object>();
                    AppSession.endtime = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    params.put("paperid", AppSession.formid);
                    params.put("zh", AppSession.custom.getZh());
                    params.put("json", json);
                    params.put("starttime", AppSession.kssj);
                    params.put("endtime", AppSession.endtime);

                    // Maps every topic id to the files behind its picked picture paths; topics
                    // without pictures get an empty list, and empty paths are skipped.
                    Map<String, List<File>> fileparam = new HashMap<String, List<File>>();

                    for (TopicEntity t : topicList) {
                        List<File> flist = new ArrayList<File>();
                        if (t.ap_tp != null && t.ap_tp.getData() != null) {
                            String[] fs = t.ap_tp.getData();
                            for (String path : fs) {
                                if (StringUtils.isNotEmpty(path)) {
                                    flist.add(new File(path));
                                }
                            }
                        }
                        fileparam.put(t.id, flist);
                    }

                    params.put("htpf", AppSession.htpf);
                    // When htpf is not "1" the score is logged now and the guard cleared; the
                    // SubmitPaperTask constructor sets the guard true again for the upload.
                    if (!"1".equals(AppSession.htpf)) {
                        saveLog(score);
                        ExtraTopicAdapter.uploading = false;
                    }
                    ToastUtils.show("正在提交，请稍等！");
                    // The upload carries the form params and the picture files; its reply is
                    // handled in SubmitPaperTask.
                    SubmitPaperTask submitTask = new SubmitPaperTask("appController.do?submitPaper", params, parentActivity,
                            score);
                    submitTask.fileParams = fileparam;
                    submitTask.execute();
                }
            }
        } catch (Exception e) {
            // Any exception while grading or building the requests clears the guard, so the
            // student can submit again.
            e.printStackTrace();
            ToastUtils.show(R.string.system_error);
            ExtraTopicAdapter.uploading = false;

        }
    }

    /**
     * Uploads the mnks paper and afterwards either closes the exam or shows the answers and the
     * result screen.
     */
    class SubmitPaperTask extends CommitAyncTask {
        Double score;

        public SubmitPaperTask(String url, Map<String, Object> params, BaseActivity activity, Double score) {
            super(url, params, activity);
            this.score = score;
            // Setting the guard in the constructor keeps it true while the upload runs, even after
            // submit has cleared it.
            uploading = true;
        }

        @Override
        protected void handlerfail(String result) {
            super.handlerfail(result);
            uploading = false;
        }

        @Override
        protected void onPostExecute(String result) {
            // The guard is cleared before the reply is parsed, so an exception during parsing
            // cannot leave it set.
            uploading = false;
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            ToastUtils.show(bean.getBody());
            // On status 200, htpf "1" closes the activity. Any other htpf reveals the answers and
            // opens the result screen with the locally computed score. Other statuses only show
            // the body as a toast.
            if (bean.getStatus() == 200) {
                if ("1".equals(AppSession.htpf)) {
                    activity.finish();
                } else {
                    showAnswerAfterFinish();
                    Intent intent = new Intent(parentActivity, ExamResultActivity.class);
                    intent.putExtra("score", score);
                    parentActivity.startActivity(intent);
                }

            }
        }

    }

    /**
     * The reply to the per-topic right/wrong report is not read.
     */
    class SingleRightOrError extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
        }

    }

    /**
     * The log reply is parsed, but the body is not acted on.
     */
    class SaveLogTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (StringUtils.isNotEmpty(bean.getBody())) {
            }
        }

    }

    /**
     * A toast appears only when the reply body is empty.
     */
    class ResetErrorTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (!StringUtils.isNotEmpty(bean.getBody())) {
                ToastUtils.show("提交失败");
            }
        }

    }

    /**
     * Switches the whole app into answer-viewing mode, which instantiateItem reads when it builds
     * pages. mnks replaces the adapter so every page is built again; other types change the
     * visibility of views already built through the stored lists.
     */
    public void showAnswerAfterFinish() {
        AppSetting.viewAnswer = true;
        if ("mnks".equals(AppSession.examType)) {
            // The old page views are removed before the new adapter built from
            // AppSession.topicList is attached.
            ExamActivity.questionPager.removeAllViews();
            ExtraTopicAdapter adapter = new ExtraTopicAdapter(parentActivity, AppSession.topicList);
            ExamActivity.questionPager.setAdapter(adapter);

        } else {
            for (View text : detailList) {
                text.setVisibility(View.VISIBLE);
            }

            for (View view : favorList) {
                view.setVisibility(View.VISIBLE);
            }

            for (View view : finishList) {
                view.setVisibility(View.GONE);
            }
            for (View view : lldetailList) {
                view.setVisibility(View.VISIBLE);
            }
            for (LinearLayout view : rightErrorList) {
                view.setVisibility(View.VISIBLE);
            }
            // Tells the pager the data changed after the stored views have been updated in place.
            this.notifyDataSetChanged();
        }
        // The activity's onResume is called directly from here.
        parentActivity.onResume();
        // If submit stopped on an unscored subjective topic, a toast asks for self scores and the
        // pager jumps to that topic.
        if (AppSession.examSelfScore) {
            ToastUtils.show("请进行主观题评分，一定要评分才会记录结果哟！");
            ExamActivity.questionPager.setCurrentItem(AppSession.examSelfScorePos);
        }
    }

    /**
     * Sends a learning-log entry with the user's fields from AppSession.custom, the start and end
     * times, the score cj and the time spent.
     */
    public void saveLog(Double cj) {
        Map<String, Object> fparam = new HashMap<>();
        fparam.put("zh", AppSession.custom.getZh());
        fparam.put("xm", AppSession.custom.getXm());
        fparam.put("xh", AppSession.custom.getXh());
        fparam.put("kc", AppSession.custom.getKcmc());
        fparam.put("xxmk", AppSession.xxmk);
        fparam.put("kssj", AppSession.kssj);
        // Overwrites AppSession.jssjDate with the current time, so the end time and the duration
        // below share one instant.
        AppSession.jssjDate = new Date();
        fparam.put("jssj", DataUtils.formatDate(AppSession.jssjDate, "yyyy-MM-dd HH:mm:ss"));
        // The score is sent as the text form of the Double, so 75.0 is sent as "75.0".
        fparam.put("cj", "" + cj);
        fparam.put("zy", AppSession.custom.getZymc());
        fparam.put("bj", AppSession.custom.getBj());
        // Seconds since AppSession.kssjDate, cut to a whole number: 125500 ms gives 125.5, which
        // is sent as "125".
        Double time = (AppSession.jssjDate.getTime() - AppSession.kssjDate.getTime()) / 1000.0;
        fparam.put("xxsj", "" + time.intValue());

        SaveLogTask task = new SaveLogTask();
        task.url = "appController.do?saveLog";
        task.method = HttpMethod.POST;
        task.fparams = fparam;
        task.execute();
    }
}
