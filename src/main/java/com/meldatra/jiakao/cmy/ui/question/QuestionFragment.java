/*
 * Shows one exam question from ExamDao in a view built by onCreateView, keyed by the AnswerRecord
 * set through setRecord before the view is created. The answer given is written back into that
 * record. A single-choice question is judged on each click by one of two shared listeners. A
 * multiple choice builds up pendingAnswer through its check boxes and is judged when the submit
 * button is pressed. A wrong answer adds the question to the "wrong_list" table, and the result
 * and analysis views are shown unless reviewMode is on. A correct answer, or any answer in review
 * mode, moves the host QuestionActivity on after 500 ms.
 */
package com.meldatra.jiakao.cmy.ui.question;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.db.ExamDao;
import com.meldatra.jiakao.cmy.db.UserDataDao;
import com.meldatra.jiakao.cmy.model.AnswerRecord;
import com.meldatra.jiakao.cmy.model.Question;
import com.meldatra.jiakao.cmy.ui.activity.QuestionActivity;
import com.meldatra.jiakao.cmy.ui.widget.ImageViewHelper;
import com.meldatra.jiakao.cmy.util.AppUtils;

import java.io.File;
import java.io.InputStream;

public class QuestionFragment extends BaseFragment {

	private final static String TAG = QuestionFragment.class.getSimpleName();

	/**
	 * Application context taken in onAttach; it is used for resources, the database helpers and
	 * toasts.
	 */
	Context context;
	
	/**
	 * In review mode, single-choice results are not shown. Any pick moves straight to the next
	 * question, and submitting a multiple choice neither records nor judges it.
	 */
	boolean reviewMode;
	
	/**
	 * 试题在列表中的序号，从0开始
	 */
	private int questionIndex = 1;

	ScrollView scrollView;
	TextView resultView;
	TextView analyzeView;
	
	/**
	 * Correct answer as shown in the wrong-answer message. For single choice it is the full
	 * formatted text of the right option; for multiple choice it is the letters of the right
	 * options, such as "AC".
	 */
	String answerLetters;
	
	/**
	 * Must be set before onCreateView, which reads record.questionId without a null check;
	 * userAnswer is overwritten as the user answers.
	 */
	AnswerRecord record;
	
	/**
	 * The options ticked on a multiple choice, kept apart from the record until submitted.
	 */
	int pendingAnswer;
	
	/**
	 * Loaded question; it stays null when ExamDao finds nothing, and the listeners and
	 * toggleFavorite then have nothing to read.
	 */
	Question question;
	
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it; it is
	 * used for the scroll and the delayed move to the next question.
	 */
	Handler handler = new Handler();
	
	public final void setQuestionIndex(int index) {
		questionIndex = index;
	}

	public final void setRecord(AnswerRecord record) {
		this.record = record;
	}
	
	/**
	 * 设置当前是否为回顾模式
	 */
	public final void setReviewMode(boolean is) {
		reviewMode = is;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The application context is kept rather than the activity, so the fragment holds no
		// reference to the activity itself.
		context = activity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_question, container,
				false);
		Question question = ExamDao.loadQuestion(context, record.questionId);
		if (null != question) {	//载入试题
			this.question = question;
			// rightAnswer is refreshed from the database each time the view is built. The judging
			// code below compares userAnswer against it.
			record.rightAnswer = question.answer;
			
			//试题内容
			TextView contentView = (TextView) root.findViewById(R.id.content);
			contentView.setText(getString(R.string.examine_question_topic_index, questionIndex + 1, question.content));
			
			//相关图片或视频
			if (!TextUtils.isEmpty(question.mediaPath)) {	//若有图片或视频
				if (question.mediaPath.toLowerCase().endsWith(".mp4")) {	//视频
					// A video asset is copied once into the cache directory, because VideoView
					// plays from a file path and assets inside the package have none. Later views
					// reuse the copied file.
					final String videoPath = context.getCacheDir() + "/cache/jiakao_kmy_meldatra" + question.mediaPath;
					File v = new File(videoPath);
					if (!v.exists()) {
						File dir = new File(videoPath).getParentFile();
						if (!dir.exists()) {
							dir.mkdirs();
						}
						AppUtils.copyAsset(context, "cache/jiakao_kmy_meldatra" + question.mediaPath, videoPath);
					}
					
					VideoView videoView = (VideoView) root.findViewById(R.id.video_related);
					videoView.setVisibility(View.VISIBLE);
					videoView.requestFocus();
			
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer player) {
							// Loops the clip for as long as the question is on screen.
							player.setLooping(true);
						}
					});
					videoView.setVideoPath(videoPath);
					videoView.start();
				} else {	//图片
					ImageView imageView = (ImageView) root.findViewById(R.id.picture_related);
					imageView.setVisibility(View.VISIBLE);
					
					//图片提示
					TextView pictureHint = (TextView) root.findViewById(R.id.picture_hint);
					pictureHint.setVisibility(View.VISIBLE);
					
					try {
						// Images are decoded straight from assets without copying. If opening or
						// decoding fails, the exception is dropped and the image view stays
						// visible with no picture.
						InputStream is = getResources().getAssets()
								.open("cache/jiakao_kmy_meldatra" + question.mediaPath);
						Drawable drawable = Drawable.createFromStream(is, null);
						is.close();
						imageView.setImageDrawable(drawable);
						ImageViewHelper.attach(getActivity(), imageView);
					} catch (Exception e) {
					}
				}
			}
			
			//试题选项
			switch (question.type) {
				//单选题、是非题
				case 1:
				// Types 1 and 2 share radio buttons; a blank optionC or optionD hides that button,
				// so a two-option question shows only A and B.
				case 2:
					root.findViewById(R.id.options_single_choice).setVisibility(View.VISIBLE);
					root.findViewById(R.id.options_multi_choice).setVisibility(View.GONE);
					
					//选项A
					RadioButton radioA = (RadioButton) root.findViewById(R.id.option_a);
					radioA.setText(getString(R.string.examine_question_option_a, question.optionA));
					// The button whose number equals question.answer gets rightAnswerListener and
					// supplies answerLetters; every other button gets wrongAnswerListener.
					if (question.answer == 1) {
						radioA.setOnClickListener(rightAnswerListener);
						answerLetters = radioA.getText().toString();
					} else {
						radioA.setOnClickListener(wrongAnswerListener);
					}
					// Restores an earlier pick; userAnswer of -1 or of a hidden option checks
					// nothing.
					radioA.setChecked(record.userAnswer == 1);
					//选项B
					RadioButton radioB = (RadioButton) root.findViewById(R.id.option_b);
					radioB.setText(getString(R.string.examine_question_option_b, question.optionB));
					if (question.answer == 2) {
						radioB.setOnClickListener(rightAnswerListener);
						answerLetters = radioB.getText().toString();
					} else {
						radioB.setOnClickListener(wrongAnswerListener);
					}
					radioB.setChecked(record.userAnswer == 2);
					//选项C
					RadioButton radioC = (RadioButton) root.findViewById(R.id.option_c);
					if (TextUtils.isEmpty(question.optionC)) {
						radioC.setVisibility(View.GONE);
					} else {
						radioC.setText(getString(R.string.examine_question_option_c, question.optionC));
						if (question.answer == 3) {
							radioC.setOnClickListener(rightAnswerListener);
							answerLetters = radioC.getText().toString();
						} else {
							radioC.setOnClickListener(wrongAnswerListener);
						}
						radioC.setChecked(record.userAnswer == 3);
					}
					//选项D
					RadioButton radioD = (RadioButton) root.findViewById(R.id.option_d);
					if (TextUtils.isEmpty(question.optionD)) {
						radioD.setVisibility(View.GONE);
					} else {
						radioD.setText(getString(R.string.examine_question_option_d, question.optionD));
						if (question.answer == 4) {
							radioD.setOnClickListener(rightAnswerListener);
							answerLetters = radioD.getText().toString();
						} else {
							radioD.setOnClickListener(wrongAnswerListener);
						}
						radioD.setChecked(record.userAnswer == 4);
					}
					break;
				//多选题
				case 3:
					// Multiple-choice answers are encoded as decimal digits, one per option (1 = A
					// … 4 = D). For example, A and C form 13.
					answerLetters = "";
					root.findViewById(R.id.options_single_choice).setVisibility(View.GONE);
					root.findViewById(R.id.options_multi_choice).setVisibility(View.VISIBLE);
					
					//选项A
					CheckBox checkA = (CheckBox) root.findViewById(R.id.multi_option_a);
					checkA.setText(getString(R.string.examine_question_option_a, question.optionA));
					// The checked state is restored before the listener is attached, so restoring
					// does not rewrite pendingAnswer.
					pendingAnswer = record.userAnswer;
					// pendingAnswer has just been seeded from userAnswer. Each box is restored
					// before its own listener is attached, so the restore does not trigger a
					// rebuild.
					checkA.setChecked(containsOption(record.userAnswer, 1));
					checkA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							// Rebuilds the whole answer from this box's new state plus the other
							// options already in pendingAnswer, always in ascending digit order.
							// Example: pendingAnswer 13, ticking B gives 1, then 12, then 123.
							// Unticking B from 123 skips i == 2 and gives 13.
							int selected = 0;
							for (int i = 1; i <= 4; i++) {
								if ((i == 1 && isChecked) || ((i != 1) && containsOption(pendingAnswer, i))) {
									selected = selected * 10 + i;
								}
							}
							pendingAnswer = selected;
						}
					});
					// The letter comes from rightAnswer, not from the box, so the list of right
					// options is built even if a box is hidden.
					if (containsOption(record.rightAnswer, 1)) {
						answerLetters = answerLetters + "A";
					}
					//选项B
					CheckBox checkB = (CheckBox) root.findViewById(R.id.multi_option_b);
					checkB.setText(getString(R.string.examine_question_option_b, question.optionB));
					checkB.setChecked(containsOption(record.userAnswer, 2));
					checkB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							int selected = 0;
							for (int i = 1; i <= 4; i++) {
								if ((i == 2 && isChecked) || ((i != 2) && containsOption(pendingAnswer, i))) {
									selected = selected * 10 + i;
								}
							}
							pendingAnswer = selected;
						}
					});
					if (containsOption(record.rightAnswer, 2)) {
						answerLetters = answerLetters + "B";
					}
					//选项C
					CheckBox checkC = (CheckBox) root.findViewById(R.id.multi_option_c);
					if (TextUtils.isEmpty(question.optionC)) {
						checkC.setVisibility(View.GONE);
					} else {
						checkC.setText(getString(R.string.examine_question_option_c, question.optionC));
						checkC.setChecked(containsOption(record.userAnswer, 3));
						checkC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton button, boolean isChecked) {
								int selected = 0;
								for (int i = 1; i <= 4; i++) {
									if ((i == 3 && isChecked) || ((i != 3) && containsOption(pendingAnswer, i))) {
										selected = selected * 10 + i;
									}
								}
								pendingAnswer = selected;
							}
						});
					}
					// Appended whenever rightAnswer holds a 3, whether or not box C is shown.
					if (containsOption(record.rightAnswer, 3)) {
						answerLetters = answerLetters + "C";
					}
					//选项D
					CheckBox checkD = (CheckBox) root.findViewById(R.id.multi_option_d);
					if (TextUtils.isEmpty(question.optionD)) {
						checkD.setVisibility(View.GONE);
					} else {
						checkD.setText(getString(R.string.examine_question_option_d, question.optionD));
						checkD.setChecked(containsOption(record.userAnswer, 4));
						checkD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton button, boolean isChecked) {
								int selected = 0;
								for (int i = 1; i <= 4; i++) {
									if ((i == 4 && isChecked) || ((i != 4) && containsOption(pendingAnswer, i))) {
										selected = selected * 10 + i;
									}
								}
								pendingAnswer = selected;
							}
						});
					}
					if (containsOption(record.rightAnswer, 4)) {
						answerLetters = answerLetters + "D";
					}
					
					//提交选择
					View btnSubmit = root.findViewById(R.id.btn_submit);
					btnSubmit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// In review mode the ticked options are not stored; the fragment only
							// advances.
							if (reviewMode) {
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										FragmentActivity activity = getActivity();
										if (null != activity && activity instanceof QuestionActivity) {
											((QuestionActivity) activity).showNextQuestion();
										}
									}
								}, 500);
							} else {
								// The ticked options are committed to the record only on submit.
								record.userAnswer = pendingAnswer;
								// Plain integer equality, so both sides must list the same options
								// in the same digit order. The listeners always build ascending
								// order: 13 matches 13 but not 31.
								if (record.userAnswer == record.rightAnswer) { //完全正确
									// 显示答案正确
									resultView.setVisibility(View.VISIBLE);
									resultView.setBackgroundColor(context.getResources().getColor(R.color.examine_question_right_result_bg));
									resultView.setText(R.string.examine_question_answer_right);
									// 显示解析
									analyzeView.setVisibility(View.VISIBLE);
									// Posted so the scroll runs after layout has measured the
									// newly visible analysis; scrolling at once would stop short
									// of it.
									handler.post(new Runnable() {

										@Override
										public void run() {
											scrollView.fullScroll(View.FOCUS_DOWN);
										}
									});
									// The 500 ms delay leaves the result on screen before moving
									// on. getActivity is checked again because the fragment may
									// have been detached by then.
									handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											FragmentActivity activity = getActivity();
											if (null != activity && activity instanceof QuestionActivity) {
												((QuestionActivity) activity).showNextQuestion();
											}
										}
									}, 500);
								} else {
									
									// 添加到错题本
									UserDataDao dbDao = new UserDataDao(context);
									// Checked first so a question is stored in the wrong list only
									// once, however often it is missed.
									if (!dbDao.existsRecord("wrong_list", question.id)) {
										dbDao.insertRecord("wrong_list", question.id,
												question.category);
									}
									dbDao.close();
									// 提示
									if (!reviewMode) {
										AppUtils.showToast(context, R.string.examine_question_mark_wrong_answer);
									}

									// 显示答案错误
									resultView.setVisibility(View.VISIBLE);
									resultView.setBackgroundColor(context.getResources().getColor(R.color.examine_question_wrong_result_bg));
									resultView.setText(getString(R.string.examine_question_answer_wrong, answerLetters));
									// 显示解析
									analyzeView.setVisibility(View.VISIBLE);
									handler.post(new Runnable() {

										@Override
										public void run() {
											scrollView.fullScroll(View.FOCUS_DOWN);
										}
									});
								}
							}
						}
					});
					break;
				default:
					break;
			}
			//滚动视图
			scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
			//结果视图
			resultView = (TextView) root.findViewById(R.id.result);
			//解析视图
			analyzeView = (TextView) root.findViewById(R.id.analyze);
			// The scroll, result and analysis views are looked up only after the listeners above
			// are built. The listeners read these fields only when clicked, after onCreateView has
			// returned.
			analyzeView.setText(question.analysis);
		}
		
		// viewCreated and visible come from the base class. If the fragment was marked visible
		// before its view existed, show is replayed now.
		viewCreated = true;
		if (visible) {
			show();
		}
		
		return root;
	}
	
	@Override
	public void onDestroyView() {
		// Cleared before the base call so show will not treat a destroyed view as present.
		viewCreated = false;
		super.onDestroyView();
	}

	/**
	 * 显示当前fragment时的操作
	 */
	@Override
	public final void show() {
		super.show();
		if (viewCreated) {	//若视图已经创建
			
		}
	}

	/**
	 * 隐藏当前fragment时的操作
	 */
	@Override
	public final void hide() {
		super.hide();
	}

	/**
	 * 判断选项串中是否含有指定选项（数值形式，1代表A，2代表B，……）
	 */
	static boolean containsOption(int options, int option) {
		// Scans the encoded digits from the lowest up. Example: containsOption(134, 3) checks 4,
		// then 3, and returns true. The value 0 skips the loop. The value -1 gives a remainder of
		// -1, then 0, so both return false.
		int temp = options;
		while (temp != 0) {
			if (temp % 10 == option) {
				return true;
			}
			temp /= 10;
		}
		
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewStateRestored(Bundle state) {
		super.onViewStateRestored(state);
		// Restores the shown result when an answered question is rebuilt outside review mode.
		// answerLetters is already filled because onCreateView runs before this callback, and a
		// userAnswer of -1 leaves the result hidden.
		if (!reviewMode && null != record && record.userAnswer != -1) {
			// 显示结果
			if (record.rightAnswer == record.userAnswer) {	//答案正确
				// 显示答案正确
				resultView.setVisibility(View.VISIBLE);
				resultView.setBackgroundColor(context.getResources().getColor(R.color.examine_question_right_result_bg));
				resultView.setText(R.string.examine_question_answer_right);
				// 显示解析
				analyzeView.setVisibility(View.VISIBLE);
			} else {
				// 显示答案错误
				resultView.setVisibility(View.VISIBLE);
				resultView.setBackgroundColor(context.getResources().getColor(R.color.examine_question_wrong_result_bg));
				resultView.setText(getString(R.string.examine_question_answer_wrong, answerLetters));
				// 显示解析
				analyzeView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public final void toggleAnalysis() {
		// Needs the view to have been created, since analyzeView is first set in onCreateView.
		if (analyzeView.getVisibility() != View.VISIBLE) {
			analyzeView.setVisibility(View.VISIBLE);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			});
		} else {
			analyzeView.setVisibility(View.GONE);
		}
	}

	public final boolean toggleFavorite() {
		boolean isFavorite = true;
		// Toggles membership of the question in "favorite_list" and returns the new state: true
		// after adding, false after removing.
		if (!UserDataDao.containsRecord(context, "favorite_list", question.id)) {	//若尚未收藏，则插入一条收藏记录
			UserDataDao.saveRecord(context, "favorite_list", question.id, question.category);
			AppUtils.showMessage(context, getString(R.string.common_task_done, getString(R.string.common_add_favorite)));
		} else {
			UserDataDao.deleteRecord(context, "favorite_list", question.id);
			AppUtils.showMessage(context, getString(R.string.common_task_done, getString(R.string.common_remove_favorite)));
			isFavorite = false;
		}
		return isFavorite;
	}
	
	/**
	 * 选中正确答案时的监听器
	 */
	private View.OnClickListener rightAnswerListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// A right pick is stored as rightAnswer itself rather than as the number of the
			// clicked button.
			record.userAnswer = record.rightAnswer;
			if (!reviewMode) {
				// 显示答案正确
				resultView.setVisibility(View.VISIBLE);
				resultView.setBackgroundColor(context.getResources().getColor(R.color.examine_question_right_result_bg));
				resultView.setText(R.string.examine_question_answer_right);
				// 显示解析
				analyzeView.setVisibility(View.VISIBLE);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
			// Right answers always advance after 500 ms, in review mode or not.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					FragmentActivity activity = getActivity();
					if (null != activity && activity instanceof QuestionActivity) {
						((QuestionActivity) activity).showNextQuestion();
					}
				}
			}, 500);
		}
	};

	/**
	 * 选中错误答案时的监听器
	 */
	private View.OnClickListener wrongAnswerListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// 添加到错题本
			UserDataDao dbDao = new UserDataDao(context);
			// The question is added to the wrong list before the pick is recorded, also in review
			// mode; the existence check keeps it to one entry.
			if (!dbDao.existsRecord("wrong_list", question.id)) {
				dbDao.insertRecord("wrong_list", question.id,
						question.category);
			}
			dbDao.close();
			// 提示
			if (!reviewMode) {
				AppUtils.showToast(context, R.string.examine_question_mark_wrong_answer);
			}

			//记录
			if (view.getId() == R.id.option_a) {
				record.userAnswer = 1;
			} else if (view.getId() == R.id.option_b) {
				record.userAnswer = 2;
			} else if (view.getId() == R.id.option_c) {
				record.userAnswer = 3;
			} else if (view.getId() == R.id.option_d) {
				record.userAnswer = 4;
			}
			
			// Outside review mode a wrong pick stays on screen with the result and analysis; in
			// review mode the fragment advances after 500 ms without showing them.
			if (!reviewMode) {
				// 显示答案错误
				resultView.setVisibility(View.VISIBLE);
				resultView.setBackgroundColor(context.getResources().getColor(R.color.examine_question_wrong_result_bg));
				resultView.setText(getString(R.string.examine_question_answer_wrong, answerLetters));
				// 显示解析
				analyzeView.setVisibility(View.VISIBLE);
				handler.post(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			} else {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						FragmentActivity activity = getActivity();
						if (null != activity && activity instanceof QuestionActivity) {
							((QuestionActivity) activity).showNextQuestion();
						}
					}
				}, 500);
			}
		}
	};
}
