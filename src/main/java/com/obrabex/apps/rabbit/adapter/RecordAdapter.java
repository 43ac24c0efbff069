/*
 * Shows a per-question answer report: each row takes a record's title and label, both players'
 * avatars, and for each side whether the answer was right and how long it took. records sets the
 * row count, and myAnswers and otherAnswers are read at the same position, so when present they
 * must be at least as long as records. Each side's answers are checked on their own, so one side
 * can be absent while the other shows.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.AnswerScore;
import com.obrabex.apps.rabbit.data.AnswerRecord;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Each element is cast to AnswerRecord in getView.
	 */
	List records;
	/**
	 * Null or empty means no answers for this side; otherwise each element is cast to AnswerScore.
	 */
	List myAnswers;
	List otherAnswers;
	String myHeadUrl;
	String otherHeadUrl;

	public RecordAdapter(Context context, List records, List myAnswers, List otherAnswers, String myHeadUrl, String otherHeadUrl){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.records = records;//记录
		this.myAnswers = myAnswers;//我的答案
		this.otherAnswers = otherAnswers;//他的答案
		this.myHeadUrl = myHeadUrl;
		this.otherHeadUrl = otherHeadUrl;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.dialog_recorditem, null);
		}
		
		TextView title = (TextView)convertView.findViewById(R.id.textView1);
		TextView time = (TextView)convertView.findViewById(R.id.textView2);
		ImageView head1 = (ImageView)convertView.findViewById(R.id.head1);
		ImageView head2 = (ImageView)convertView.findViewById(R.id.head2);
		ImageView isRight1 = (ImageView)convertView.findViewById(R.id.isright1);
		ImageView isRight2 = (ImageView)convertView.findViewById(R.id.isright2);
		TextView time1 = (TextView)convertView.findViewById(R.id.time1);
		TextView time2 = (TextView)convertView.findViewById(R.id.time2);
		LinearLayout myAnswerLayout = (LinearLayout)convertView.findViewById(R.id.layout0);
		LinearLayout otherAnswerLayout = (LinearLayout)convertView.findViewById(R.id.layout1);
		
		//背景颜色
		if((position%2)==0){
			myAnswerLayout.setBackgroundResource(R.drawable.report_back_item1);
		}else{
			myAnswerLayout.setBackgroundResource(R.drawable.report_back_item2);
		}
		
		AnswerRecord record = (AnswerRecord)records.get(position);
		title.setText(record.title);
		time.setText(record.label);
		
		// A new ImageLoader per call, and the same two URLs are loaded for every row.
		new ImageLoader().load(context, this.myHeadUrl, head1);//自己头像
		new ImageLoader().load(context, this.otherHeadUrl, head2);//对方头像
		
		if(this.myAnswers!=null && !this.myAnswers.isEmpty()){
			AnswerScore answer = (AnswerScore)this.myAnswers.get(position);
			isRight1.setImageResource(answer.correct?R.drawable.answer_right:R.drawable.answer_wrong);
			// Rounds seconds to one decimal: 3.46 becomes 34.6, plus 0.5 is 35.1, the int cast
			// gives 35 and dividing by 10 gives 3.5. The cast truncates toward zero, so this
			// rounds half up only for non-negative times.
			double rate = (double)((int)((answer.time*10.0)+0.5))/(double)10;
			time1.setText(rate+"s");
		}else{
			// Both the image and the background are cleared so nothing shows on this side.
			isRight1.setImageResource(R.drawable.empty);
			isRight1.setBackgroundResource(R.drawable.empty);
			time1.setText("");
			time1.setBackgroundResource(R.drawable.empty);
		}
		
		// Checked apart from myAnswers, so this side can be missing while the other shows.
		if(this.otherAnswers!=null && !this.otherAnswers.isEmpty()){
			AnswerScore answer = (AnswerScore)otherAnswers.get(position);
			isRight2.setImageResource(answer.correct?R.drawable.answer_right:R.drawable.answer_wrong);
			double rate = (double)((int)((answer.time*10.0)+0.5))/(double)10;
			time2.setText(rate+"s");
		}else{
			//隐藏掉显示对方答案的布局
			otherAnswerLayout.setVisibility(View.GONE);
			isRight2.setImageResource(R.drawable.empty);
		}
		return convertView;
	}
}
