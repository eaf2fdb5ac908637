/*
 * Shows the score-level table: onCreate asks a DataVisitor for the score list, and loadData turns
 * each JSON entry into a Score and adds a table row for it. Each row shows the level name, its
 * score range and a level icon chosen by name.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evnerel.entity.Score;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.IDUtil;

/**
 * 积分等级
 */
public class ScoreGradeActivity extends Activity implements View.OnClickListener,
		IView {
	private ImageView my_fig;
	private TextView submit_bt;
	private RelativeLayout forward;
	private EditText phoneNumber, nickName, pwd, code_number;
	private TextView codeGetter;
	private TableLayout score_table;
	private Context context = this;
	private boolean open = false;
	private Map param = new HashMap();
	private String fileName;
	private List<Score> scoreList = new ArrayList<Score>();

	/**
	 * Range labels depend on position: the first entry gets "<max", the last "min+", and the
	 * others "min-max". For example, three levels with max 100, 100 to 300 and min 300 give
	 * "<100", "100-300" and "300+". A single entry takes the first branch. A parse error stops the
	 * loop, but levels already parsed are still shown.
	 */
	@Override
	public void loadData(JSONObject data) {
		JSONArray list;
		try {
			list = data.getJSONArray("scoreList");
			for (int i = 0; i < list.length(); i++) {
				JSONObject temp = list.getJSONObject(i);
				Score score = new Score();
				score.setLevel("Lv." + temp.getInt("scoreLevel"));
				score.setScoreLevel(temp.getInt("scoreLevel"));
				if (i == 0) {
					score.setDistance("<" + temp.getInt("scoreMax"));
				} else if (i == (list.length() - 1)) {
					score.setDistance(temp.getInt("scoreMin") + "+");
				} else {
					score.setDistance(temp.getString("scoreMin") + "-"
							+ temp.getString("scoreMax"));
				}
				scoreList.add(score);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initScoreList(scoreList);
	}

	private void initScoreList(List<Score> list) {
		for (Score score : list) {
			score_table.addView(createTableRow(score));
		}
	}

	private View createTableRow(Score score) {
		View view = getLayoutInflater().inflate(R.layout.table_grade_item, null);
		TextView tv = (TextView) view.findViewById(R.id.distance);
		tv.setText(score.getDistance());
		tv = (TextView) view.findViewById(R.id.level);
		tv.setText(score.getLevel());
		ImageView iv = (ImageView) view.findViewById(R.id.level_img);
		// The icon is looked up by the name "lv" plus the level number, such as lv3 for level 3.
		iv.setBackgroundResource(IDUtil.getDrawableId("lv"
				+ score.getScoreLevel()));
		return view;
	}

	@Override
	public void onClick(View view) {
		this.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_introl_layout);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
		// The table is found by its tag "score_table" in the decor view, not by id.
		score_table = (TableLayout) getWindow().getDecorView().findViewWithTag("score_table");
		// The request is sent with the empty param map.
		new DataVisitor(this, this, Constant.LOAD_SCORE_LIST).loadData(param);
	}

}
