/*
 * Holds one exam question with its options, the student's answer and the correct answer, and
 * converts between checked option flags and answer strings.
 */
package com.daldania.appexamzkt.bean;

import android.view.View;

import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.component.adapter.SelectorPicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题对象
 */
public class TopicEntity {
	
	/**
	 * Each type maps to a code from "1" to "5"; setType changes that code everywhere, because enum
	 * constants are shared.
	 */
	public static enum TopicType{
		//判断，单选，多选，填空（挖空），问答
		JUDGE("1"),SINGLE_CHOICE("2"),MULTIPLE_CHOICE("3"),BLANK("4"),QUESTION("5");
		
		TopicType(String type){
			this.type = type;
		}
		
		String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	};
	
	public int index;
	/**问题ID**/
	public String id;
	/**问题题目**/
	public String title;
	/**问题类型**/
	public TopicType type;
	/**问题提示**/
	public String tip;
	/**问题详情**/
	public String detail;
	/**问题图片**/
	public String image;
	
	/**选择的答案--choiceItem**/
	public String choiceItem;
	/**填写答案**/
	public String stuanswer;
	/**正确答案**/
	public String rightanswer;
	/**自判对错**/
	public String stuSelfRight;
	/**答案**/
	public List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
	
	public boolean right;
	
	public List<View> layoutList = null;
	
	public SelectorPicAdapter ap_tp; // 问题的换个图片 adpter  
	
	public String picpath; //图片路径
	public String videopath;  //视频路径
	
	/**
	 * 添加答案
	 * @param item
	 * @param content
	 */
	public void addAnswer(String item,String content){
		AnswerEntity answer = new AnswerEntity();
		answer.item = item;
		answer.content = content;
		
		// rightanswer must be set first; an option is correct when its item occurs in rightanswer,
		// so item "C" with "A,C" gives true.
		answer.isanwswer = rightanswer.contains(item);
		answers.add(answer);
	}
	
	/**
	 * 根据选中状态拼接学生的答案
	 */
	public void setAnswerStr(){
		if(answers!=null && answers.size()>0) {
			this.stuanswer = "";
			for(int i=0;i<answers.size();i++){
				if(answers.get(i).isChecked){
					if(type.equals(TopicType.MULTIPLE_CHOICE) && stuanswer.length()>0){//  拼成逗号
						this.stuanswer += ",";
					}
					// Letters come from list position, not item: index 0 gives 'A' (65) and index
					// 2 gives 'C', so checking both on a multiple choice yields "A,C".
					this.stuanswer += String.valueOf((char)(65+i));
					
					if(type.equals(TopicType.JUDGE)){ //重新 stuanwser 对应值
						// For true/false the item text replaces the letter, so the last checked
						// option's item is what remains.
						this.stuanswer = answers.get(i).item;
					}
				}
			}
		}
	}

	/**
	 * 重新设置答案
	 */
	public void resetAnswers(){
		// Only sets flags to true and never clears them; stuanswer must be non-null here.
		for(int i=0;i<answers.size();i++){
			if(stuanswer.contains(answers.get(i).item)) {//里面包括我的答案，就要设置为对应你的答案的选择状态  checkbox
				answers.get(i).isChecked = true;
			}
		}
	}

	public void setStuAnswer(String stuanswer) {
		this.stuanswer = stuanswer;
		
		if(StringUtils.isNotEmpty(this.stuanswer)){
			resetAnswers();//重新设置答案   checkbox
		}
		
	}
	
	/**
	 * 是否已选择答案
	 * @return
	 */
	public boolean hasAnswer(){
		boolean bool = false;
		
		// A picture in the adapter counts as answered; otherwise bool stays true once any option
		// is checked, so the result means at least one checked option.
		if(ap_tp != null && ap_tp.getData().length >= 1){ // 有图片
			bool = true;
		}else{
			
			if(answers ==null || answers.size() <=0){
				bool = false;
			}else {
				for (AnswerEntity an : answers) {
					if(bool || an.isChecked){
						bool = true;
				}
				else{
						bool = false;
					}
				}
			}
		}
		
		return bool;
	}
}
