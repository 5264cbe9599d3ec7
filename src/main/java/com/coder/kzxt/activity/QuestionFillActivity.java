/*
 * Lets the user write a new fill-in-the-blank question, or edit an existing one, for a course
 * test, with each blank written as double square brackets in the stem, plus a score and one of
 * three difficulty levels. onCreate reads the course, test, title and optional existing question
 * from the Intent, fills the widgets, and wires click handlers that keep the fields scoreNum and
 * difficulty in step with the highlighted controls. Save checks the bracket syntax and calls
 * submit_Answer, which posts the stem with those fields. On success it closes the activities held
 * in UILApplication.list and opens PublishWorkActivity. Leaving by the back arrow or the Back key
 * goes through the discard dialog.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.entity.SingleChoice;
import com.coder.kzxt.utils.Constants;
import com.coder.kzxt.utils.Decrypt_Utils;
import com.coder.kzxt.utils.HttpUtil;
import com.coder.kzxt.utils.PublicUtils;
import com.coder.kzxt.utils.UILApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestionFillActivity extends Activity {
	private TextView add, score, deleScore, addScore, easy, normal, hard,
			title;
	private EditText fill_text;
	private Button save;
	private ImageView leftImage;
	private String title_name;
	/**
	 * Current score, moved in steps of 0.5 between 1 and 100 by the +/- controls; it is 2 for a
	 * new question, or the stored score when editing.
	 */
	private double scoreNum = 2;
	private LinearLayout jiazai_layout;
	private String courseId = "";
	private String testId = "";
	/**
	 * Holds the "publicCourse" extra, which is passed unchanged to the request and to
	 * PublishWorkActivity.
	 */
	private String isCenter = "";
	private PublicUtils pu;
	/**
	 * One of "simple", "normal" or "difficulty", sent as-is in the request; the hard button sets
	 * the string "difficulty".
	 */
	private String difficulty = "simple";
	/**
	 * Stays empty for a new question; it is set from the "itemId" extra only when a "detail"
	 * question is passed in, and it is sent with every save.
	 */
	private String itemId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_fill);

		SingleChoice singleChoice = (SingleChoice) getIntent()
				.getSerializableExtra("detail");
		testId = getIntent().getStringExtra("testId");
		courseId = getIntent().getStringExtra("courseId");
		title_name = getIntent().getStringExtra("title");
		isCenter = getIntent().getStringExtra("publicCourse");
		pu = new PublicUtils(QuestionFillActivity.this);

		title = (TextView) findViewById(R.id.title);
		title.setText(title_name + "-作业");
		// Converts 100dp to pixels for the screen density, e.g. 200px at density 2.0. The title is
		// fixed to this width, single-line and focusable so the marquee can scroll long names,
		// since a TextView marquee runs only while the view is focused or selected.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				100, getResources().getDisplayMetrics());
		title.setWidth(px);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(100000);
		title.setFocusable(true);
		title.setSingleLine(true);
		title.setHorizontallyScrolling(true);
		title.setFocusableInTouchMode(true);

		fill_text = (EditText) findViewById(R.id.fill_text);
		save = (Button) findViewById(R.id.save_btn);
		add = (TextView) findViewById(R.id.add_text);
		deleScore = (TextView) findViewById(R.id.dele_score);
		addScore = (TextView) findViewById(R.id.add_score);
		score = (TextView) findViewById(R.id.score);
		leftImage = (ImageView) findViewById(R.id.leftImage);
		jiazai_layout = (LinearLayout) findViewById(R.id.jiazai_layout);

		easy = (TextView) findViewById(R.id.essay);
		normal = (TextView) findViewById(R.id.normal);
		hard = (TextView) findViewById(R.id.hard);
		// 如果是编辑的题目
		if (singleChoice != null) {
			itemId = getIntent().getStringExtra("itemId");
			fill_text.setText(singleChoice.getInitContent());
			score.setText(singleChoice.getScore() + "分");
			// A non-numeric stored score makes parseDouble throw here, during onCreate.
			scoreNum = Double.parseDouble(singleChoice.getScore());
			difficulty = singleChoice.getDiffculty();
			// The three checks use the same highlight scheme as the level buttons below: the
			// selected label gets white text on choice_type, the others black on choice_type1. A
			// value that matches none of them leaves the layout's default look.
			if (difficulty.equals("simple")) {
				easy.setTextColor(getResources().getColor(R.color.font_white));
				easy.setBackgroundResource(R.drawable.choice_type);
				normal.setTextColor(getResources().getColor(R.color.font_black));
				normal.setBackgroundResource(R.drawable.choice_type1);
				hard.setTextColor(getResources().getColor(R.color.font_black));
				hard.setBackgroundResource(R.drawable.choice_type1);
			}
			if (difficulty.equals("normal")) {
				easy.setTextColor(getResources().getColor(R.color.font_black));
				easy.setBackgroundResource(R.drawable.choice_type1);
				normal.setTextColor(getResources().getColor(R.color.font_white));
				normal.setBackgroundResource(R.drawable.choice_type);
				hard.setTextColor(getResources().getColor(R.color.font_black));
				hard.setBackgroundResource(R.drawable.choice_type1);
			}
			if (difficulty.equals("difficulty")) {
				easy.setTextColor(getResources().getColor(R.color.font_black));
				easy.setBackgroundResource(R.drawable.choice_type1);
				normal.setTextColor(getResources().getColor(R.color.font_black));
				normal.setBackgroundResource(R.drawable.choice_type1);
				hard.setTextColor(getResources().getColor(R.color.font_white));
				hard.setBackgroundResource(R.drawable.choice_type);
			}
		}

		leftImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog();
			}
		});

		/**
		 * 保存题目
		 * */
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty stem, the full-width
				// bracket "［", no "[[", or an empty blank "[[]]". Only text that contains both
				// "[[" and "]]" reaches submit_Answer; for example "Water boils at [[100]]
				// degrees" passes.
				if (TextUtils.isEmpty(fill_text.getText().toString())) {
					Toast.makeText(QuestionFillActivity.this, "题干不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					String s = fill_text.getText().toString();
					if (s.contains("［")) {
						Toast.makeText(QuestionFillActivity.this,
								"请输入英文字符格式[]", Toast.LENGTH_SHORT).show();
					} else {
						if (!s.contains("[[")) {
							Toast.makeText(QuestionFillActivity.this,
									"请输入正确格式的填空项例如：[[答案|答案]]",
									Toast.LENGTH_SHORT).show();
						} else {
							if (s.contains("[[]]")) {
								Toast.makeText(QuestionFillActivity.this,
										"请输入正确答案例如：[[答案|答案]]",
										Toast.LENGTH_SHORT).show();
							} else {
								if (s.contains("[[") && !s.contains("[[]]")
										&& s.contains("]]")) {
									submit_Answer();
								}
							}
						}
					}
				}
			}
		});
		/**
		 * 在光标处插入填空项
		 * */
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts an empty blank at the start of the selection. With the cursor at 5 in
				// "abcdefg" this gives "abcde[[]]fg". The user must then type an answer inside it,
				// because save rejects any "[[]]".
				int po = fill_text.getSelectionStart();
				fill_text.getEditableText().insert(po, "[[]]");
			}
		});

		/**
		 * 增加分數
		 * */
		addScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pressing + first turns the - control back to red. Steps of 0.5 are exact in a
				// double, so the == 100 test can match: from 99.5 one press gives 100 and greys
				// out +, and further presses leave the score at 100.
				deleScore.setTextColor(getResources().getColor(
						R.color.font_red));
				if (scoreNum < 100) {
					scoreNum = scoreNum + 0.5;
					score.setText(scoreNum + "分");
				}
				if (scoreNum == 100) {
					addScore.setTextColor(getResources().getColor(
							R.color.font_gray));
				}
			}
		});

		/**
		 * 减少分數
		 * */
		deleScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mirrors +: from 1.5 one press gives 1 and greys out -, and the score never drops
				// below 1.
				addScore.setTextColor(getResources().getColor(
						R.color.font_blue));
				if (scoreNum > 1) {
					scoreNum = scoreNum - 0.5;
					score.setText(scoreNum + "分");
				}
				if (scoreNum == 1) {
					deleScore.setTextColor(getResources().getColor(
							R.color.font_gray));
				}
			}
		});

		/**
		 * 设置题目等级
		 * */
		easy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each level button stores its value in difficulty and repaints all three labels,
				// so exactly one label shows as selected.
				difficulty = "simple";
				easy.setTextColor(getResources().getColor(R.color.font_white));
				easy.setBackgroundResource(R.drawable.choice_type);
				normal.setTextColor(getResources().getColor(R.color.font_black));
				normal.setBackgroundResource(R.drawable.choice_type1);
				hard.setTextColor(getResources().getColor(R.color.font_black));
				hard.setBackgroundResource(R.drawable.choice_type1);
			}
		});

		normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				difficulty = "normal";
				easy.setTextColor(getResources().getColor(R.color.font_black));
				easy.setBackgroundResource(R.drawable.choice_type1);
				normal.setTextColor(getResources().getColor(R.color.font_white));
				normal.setBackgroundResource(R.drawable.choice_type);
				hard.setTextColor(getResources().getColor(R.color.font_black));
				hard.setBackgroundResource(R.drawable.choice_type1);
			}
		});

		hard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				difficulty = "difficulty";
				easy.setTextColor(getResources().getColor(R.color.font_black));
				easy.setBackgroundResource(R.drawable.choice_type1);
				normal.setTextColor(getResources().getColor(R.color.font_black));
				normal.setBackgroundResource(R.drawable.choice_type1);
				hard.setTextColor(getResources().getColor(R.color.font_white));
				hard.setBackgroundResource(R.drawable.choice_type);
			}
		});
	}

	/**
	 * 弹出提示信息
	 * */
	protected void dialog() {
		// Shared by the back arrow and the Back key. Confirm finishes the activity and drops the
		// unsaved text; cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未保存，是否退出编辑？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						QuestionFillActivity.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 提交填空题
	 */
	public void submit_Answer() {
		// Builds the form from the current widgets and fields. scoreNum is sent as its double
		// text, e.g. "2.5", and target is "course-" plus courseId.
		ArrayList<String> answer_list = new ArrayList<String>();
		RequestParams params = new RequestParams();
		params.put("mid", pu.getUid() + "");
		params.put("oauth_token", pu.getOauth_token());
		params.put("oauth_token_secret", pu.getOauth_token_secret());
		params.put("stem", fill_text.getText().toString());
		params.put("type", "fill");
		params.put("difficulty", difficulty);
		params.put("score", scoreNum + "");
		params.put("itemId", itemId);
		params.put("target", "course-" + courseId);
		params.put("publicCourse", isCenter);
		params.put("testId", testId);
		// The device id goes in the query string; everything else is sent as POST parameters.
		HttpUtil.post(Constants.BASE_URL
				+ "ManuallyAddQuestionAction?deviceId=" + pu.getImeiNum(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String jsonStr) {
						super.onSuccess(jsonStr);
						// Hides the loading layout before parsing, so it goes away whatever the
						// outcome.
						jiazai_layout.setVisibility(View.GONE);
						try {
							// The response body is decoded before JSON parsing. A failure in
							// decoding, in parsing, or a missing "msg" or "code" key is caught
							// below, where the user is told the connection went wrong.
							String jsonStr_deco = Decrypt_Utils.decode(
									"DECRYPT_KEY", jsonStr);
							JSONObject jsonObject = new JSONObject(jsonStr_deco);

							String msg = jsonObject.getString("msg");
							String code = jsonObject.getString("code");
							Log.i("code--", code + "*msg--" + msg + "&uid--"
									+ pu.getUid() + "^^" + testId + "testId"
									+ "answer" + answer_list.toString());
							Toast.makeText(QuestionFillActivity.this, msg,
									Toast.LENGTH_SHORT).show();
							// Code "1000" is treated as success. Every activity in
							// UILApplication.list is finished, PublishWorkActivity is started with
							// the same course, test, title and publicCourse extras, and this
							// screen closes. Any other code only shows the server's msg and keeps
							// the editor open with its text.
							if (code.equals("1000")) {
								for (int i = 0; i < UILApplication.list.size(); i++) {
									UILApplication.list.get(i).finish();
								}
								Intent intent = new Intent(
										QuestionFillActivity.this,
										PublishWorkActivity.class);
								intent.putExtra("courseId", "" + courseId);
								intent.putExtra("testId", testId);
								intent.putExtra("title", title_name);
								intent.putExtra("publicCourse", isCenter);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(QuestionFillActivity.this,
									R.string.net_not_good, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						// On a network failure the loading layout is hidden and the handler's
						// error text is shown, while the draft stays in the editor.
						jiazai_layout.setVisibility(View.GONE);
						Log.i("code--", "failure" + "--" + arg1);
						Toast.makeText(QuestionFillActivity.this, arg1,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 页面统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page statistics calls come in a pair: StatService.onResume here and
		// StatService.onPause in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Back opens the discard dialog and is consumed, so the draft stays until the user confirms.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("TAG--J", "1");
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
