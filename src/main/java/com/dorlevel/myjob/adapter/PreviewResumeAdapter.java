/*
 * Shows a read-only resume preview as four expandable groups, with values read from ShareData. The
 * constructor loads the education, job intention, personal info and work experience sections into
 * model objects once. The work description and self-evaluation rows are the exception: they are
 * read from ShareData again each time they are drawn. getGroupCount and getChildrenCount fix the
 * shape at four groups of 10, 6, 10 and 7 rows, and getChildView must have a case for every one of
 * those positions. Group and row views are recycled through the holder objects stored in each
 * view's tag.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.StoreEducationExprience;
import com.dorlevel.myjob.pojo.StoreJobIntention;
import com.dorlevel.myjob.pojo.StorePersonalInfo;
import com.dorlevel.myjob.pojo.StoreWorkExprience;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.ResumeNames;
import com.dorlevel.util.ShareData;

public class PreviewResumeAdapter extends BaseExpandableListAdapter{
	private Context m_context;
	private LayoutInflater m_inflater;
	/**
	 * Holders for the view bound most recently; they are reassigned at the start of every
	 * getGroupView or getChildView call, so they are only meaningful within a single call.
	 */
	private groudHolder m_gHolder;
	private childHolder m_cHolder;
	private StorePersonalInfo m_personalInfo;
	private StoreEducationExprience educationExprience;
	private StoreJobIntention jobIntention;
	private StoreWorkExprience m_workExprience;
	/**
	 * All four loaders run before any view is requested, and each writes only its own field, so
	 * their relative order does not matter.
	 */
	public PreviewResumeAdapter(Context context){
		m_context=context;
		m_inflater=LayoutInflater.from(context);
		getEducationExprience();
		getJobIntentionExprience();
		getPersonalInfo();
		getWorkExprience();
	}
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Each row is one TextView whose text is chosen by the pair (groupPosition, childPosition).
	 * For example, (2, 3) shows the stored work position and (3, 0) shows the joined intended
	 * positions.
	 */
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its childHolder in its tag, so the TextView is
		// looked up only when a new row is inflated.
		if (convertView==null) {
			m_cHolder=new childHolder();
			convertView=m_inflater.inflate(R.layout.item_resume_item, null);
			m_cHolder.txt_info=(TextView) convertView.findViewById(R.id.txt_preview_item);
			convertView.setTag(m_cHolder);
		}else {
			m_cHolder=(childHolder)convertView.getTag();
		}
		// Text size is set in every group because views are recycled across groups. Only group 0
		// row 0 uses 18dip; without the reset, a row reusing that view would stay at 18dip instead
		// of 14.
		switch (groupPosition) {
		case 0:
			if (childPosition==0) {
				m_cHolder.txt_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}else {
				m_cHolder.txt_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
			// The header row joins name, sex and birthday with " | ". For example, with the
			// default sex it would read "Li | 女 | 1990-01-01".
			if (childPosition==0) {
				m_cHolder.txt_info.setText(m_personalInfo.name+" | "+m_personalInfo.sex+" | "+
						m_personalInfo.birthdaty);
			}
			if (childPosition==1) {
				m_cHolder.txt_info.setText("手机号： "+m_personalInfo.phoneNumber);
			}
			if (childPosition==2) {
				m_cHolder.txt_info.setText("工作经验： "+m_personalInfo.workExprience.name);
			}
			if (childPosition==3) {
				m_cHolder.txt_info.setText("现居住地: "+m_personalInfo.Address.name);
			}
			if (childPosition==4) {
				m_cHolder.txt_info.setText("户口所在地: "+m_personalInfo.registAddress.name);
			}
			if (childPosition==5) {
				m_cHolder.txt_info.setText("Email： "+m_personalInfo.Email);
			}
			if (childPosition==6) {
				m_cHolder.txt_info.setText("最高学历： "+m_personalInfo.maxCollage.name);
			}
			if (childPosition==7) {
				m_cHolder.txt_info.setText("开始工作时间： "+m_personalInfo.StartWorkDate);
			}
			if (childPosition==8) {
				m_cHolder.txt_info.setText("身高 (cm)： "+m_personalInfo.height);
			}
			if (childPosition==9) {
				m_cHolder.txt_info.setText("QQ： "+m_personalInfo.QQ);
			}
			break;
		case 1:
			m_cHolder.txt_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			if (childPosition==0) {
				m_cHolder.txt_info.setText("开始时间： "+educationExprience.startTime);
			}
			if (childPosition==1) {
				m_cHolder.txt_info.setText("结束时间： "+educationExprience.endTime);
			}
			if (childPosition==2) {
				m_cHolder.txt_info.setText("学校： "+educationExprience.school);
			}
			if (childPosition==3) {
				m_cHolder.txt_info.setText("学历： "+educationExprience.educationBackgroup.name);
			}
			if (childPosition==4) {
				m_cHolder.txt_info.setText("专业： "+educationExprience.major.name);
			}
			if (childPosition==5) {
				m_cHolder.txt_info.setText("专业描述： "+educationExprience.majorDescription);
			}
			break;
		case 2:
			m_cHolder.txt_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			if (childPosition==0) {
				m_cHolder.txt_info.setText("开始时间： "+m_workExprience.startTime);
			}
			if (childPosition==1) {
				m_cHolder.txt_info.setText("结束时间： "+m_workExprience.endTime);
			}
			if (childPosition==2) {
				m_cHolder.txt_info.setText("公司： "+m_workExprience.companyName);
			}
			if (childPosition==3) {
				m_cHolder.txt_info.setText("职位名称： "+m_workExprience.position);
			}
			if (childPosition==4) {
				// This row reads the description straight from ShareData on every bind;
				// getWorkExprience stores only the value under WE_WORKDESCRIPTION_NUM.
				m_cHolder.txt_info.setText("工作描述： "+ShareData.getShareStringData(ResumeNames.WE_WORKDESCRIPTION));
			}
			if (childPosition==5) {
				m_cHolder.txt_info.setText("行业： "+m_workExprience.industry.name);
			}
			if (childPosition==6) {
				m_cHolder.txt_info.setText("部门: "+m_workExprience.department);
			}
			if (childPosition==7) {
				m_cHolder.txt_info.setText("公司性质: "+m_workExprience.companyType.name);
			}
			if (childPosition==8) {
				m_cHolder.txt_info.setText("工作地点： "+m_workExprience.workPlace);
			}
			if (childPosition==9) {
				m_cHolder.txt_info.setText("离职原因： "+m_workExprience.dismission);
			}
			break;
		case 3:
			m_cHolder.txt_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			if (childPosition==0) {
				// The three list fields built by CommonUtil.getSplit in getJobIntentionExprience
				// are turned back into one display string by CommonUtil.getJointNames.
				m_cHolder.txt_info.setText("期望工作职业： "+CommonUtil.getJointNames(jobIntention.position));
			}
			if (childPosition==1) {
				m_cHolder.txt_info.setText("期望工作地点： "+CommonUtil.getJointNames(jobIntention.lsPlace));
			}
			if (childPosition==2) {
				m_cHolder.txt_info.setText("期望工作性质： "+CommonUtil.getJointNames(jobIntention.type));
			}
			if (childPosition==3) {
				m_cHolder.txt_info.setText("到岗时间： "+jobIntention.time.name);
			}
			if (childPosition==4) {
				m_cHolder.txt_info.setText("期望月薪： "+jobIntention.salary.name);
			}
			if (childPosition==5) {
				m_cHolder.txt_info.setText("期望工作行业： "+jobIntention.industry.name);
			}
			if (childPosition==6) {
				// Like the work description, the self-evaluation is fetched live from ShareData
				// rather than from jobIntention.
				m_cHolder.txt_info.setText("自我评价： "+ShareData.getShareStringData(ResumeNames.JI_SELFDESCRIOTION));
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * These counts must match the child cases in getChildView. Any group position outside 0–3 gets
	 * 0 rows.
	 */
	public int getChildrenCount(int groupPosition) {
		int num=0;
		switch (groupPosition) {
		case 0:
			num=10;
			break;
		case 1:
			num=6;
			break;
		case 2:
			num=10;
			break;
		case 3:
			num=7;
			break;
		}
		return num;
	}

	public Object getGroup(int groupPosition) {
		
		return null;
	}

	public int getGroupCount() {
		return 4;
	}

	public long getGroupId(int groupPosition) {
		
		return 0;
	}

	/**
	 * Each group header sets a title string resource and an arrow whose enabled state follows the
	 * expansion.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView==null) {
			m_gHolder=new groudHolder();
			convertView=m_inflater.inflate(R.layout.item_resume_group, null);
			m_gHolder.imgView_arrow=(ImageView) convertView.findViewById(R.id.arrow);
			m_gHolder.txt_name=(TextView) convertView.findViewById(R.id.preview_group_name);
			convertView.setTag(m_gHolder);
		}else {
			m_gHolder=(groudHolder)convertView.getTag();
		}
		switch (groupPosition) {
		case 0:
			m_gHolder.txt_name.setText(idToString(R.string.personal_info));
			break;
		case 1:
			m_gHolder.txt_name.setText(idToString(R.string.education));
			break;
		case 2:
			m_gHolder.txt_name.setText(idToString(R.string.experience));
			break;
		case 3:
			m_gHolder.txt_name.setText(idToString(R.string.intent_work));
			break;
		}
		// The arrow is set on every bind because a recycled header may come from a group in the
		// opposite state: enabled when collapsed, disabled when expanded.
		if (isExpanded) {
			m_gHolder.imgView_arrow.setEnabled(false);
		}else {
			m_gHolder.imgView_arrow.setEnabled(true);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		
		return false;
	}

	/**
	 * Rows cannot be selected, so the preview is display only.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return false;
	}
	/**
	 * Resolves a string resource through the context passed to the constructor.
	 */
	private String idToString(int id){
		return m_context.getResources().getString(id);
	}
	/**
	 * Fills m_personalInfo from ShareData. When the stored sex is empty, a fixed value is used
	 * instead. workExprience, Address and registAddress are created here before their id and name
	 * are set. maxCollage is not created here, so the code relies on StorePersonalInfo providing a
	 * non-null one.
	 */
	private void getPersonalInfo(){
		m_personalInfo=new StorePersonalInfo();
		m_personalInfo.name=ShareData.getShareStringData(ResumeNames.PI_NAME);
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.PI_SEX))) {
			m_personalInfo.sex=ShareData.getShareStringData(ResumeNames.PI_SEX);
		}else {
			m_personalInfo.sex="女";
		}
		m_personalInfo.birthdaty=ShareData.getShareStringData(ResumeNames.PI_BIRTHDAY);
		m_personalInfo.phoneNumber=ShareData.getShareStringData(ResumeNames.PI_PHONE_NUMBER);
		m_personalInfo.workExprience=new Jobinhe();
		m_personalInfo.workExprience.id=ShareData.getShareLongData(ResumeNames.PI_WORK_YEARS_ID);
		m_personalInfo.workExprience.name=ShareData.getShareStringData(ResumeNames.PI_WORK_YEARS_NAME);
		m_personalInfo.Address=new Jobinhe();
		if (!TextUtils.isEmpty(ResumeNames.PI_ADDRESS_NAME)) {
			m_personalInfo.Address.id=ShareData.getShareLongData(ResumeNames.PI_ADDRESS_ID);
			m_personalInfo.Address.name=ShareData.getShareStringData(ResumeNames.PI_ADDRESS_NAME);
		}else {
			m_personalInfo.Address.id=ShareData.getShareLongData(ResumeNames.PI_ADDRESS_ID);
			m_personalInfo.Address.name=ShareData.getShareStringData("石家庄");
		}
		m_personalInfo.registAddress=new Jobinhe();
		if (!TextUtils.isEmpty(ResumeNames.PI_ACCOUNT_NAME)) {
			m_personalInfo.registAddress.id=ShareData.getShareLongData(ResumeNames.PI_ACCOUNT_ID);
			m_personalInfo.registAddress.name=ShareData.getShareStringData(ResumeNames.PI_ACCOUNT_NAME);
		}else {
			m_personalInfo.registAddress.id=ShareData.getShareLongData(ResumeNames.PI_ACCOUNT_ID);
			m_personalInfo.registAddress.name=ShareData.getShareStringData("石家庄");
		}
		m_personalInfo.Email=ShareData.getShareStringData(ResumeNames.PI_EMAIL);
		m_personalInfo.height=ShareData.getShareStringData(ResumeNames.PI_HEIGHT);
		m_personalInfo.QQ=ShareData.getShareStringData(ResumeNames.PI_QQ);
		m_personalInfo.maxCollage.name=ShareData.getShareStringData(ResumeNames.PI_MAX_COLLAGE_NAME);
		m_personalInfo.StartWorkDate=ShareData.getShareStringData(ResumeNames.PI_START_WORK_DATE);
	}
	/**
	 * Creates educationBackgroup before filling it, but relies on StoreEducationExprience already
	 * holding a non-null major.
	 */
	private void getEducationExprience(){
		educationExprience=new StoreEducationExprience();
		educationExprience.educationBackgroup=new Jobinhe();
		educationExprience.startTime=ShareData.getShareStringData(ResumeNames.EE_STARTTIME);
		educationExprience.endTime=ShareData.getShareStringData(ResumeNames.EE_ENDTIME);
		educationExprience.school=ShareData.getShareStringData(ResumeNames.EE_SCHOOL);
		educationExprience.educationBackgroup.id=ShareData.getShareLongData(ResumeNames.EE_BACKGROUP_ID);
		educationExprience.educationBackgroup.name=ShareData.getShareStringData(ResumeNames.EE_BACKGROUP_NAME);
		educationExprience.major.name=ShareData.getShareStringData(ResumeNames.EE_MAJOR_NAME);
		educationExprience.majorDescription=ShareData.getShareStringData(ResumeNames.EE_MAJOR_DESCRIPTION);
	}
	/**
	 * companyType and industry must be created before their id and name are assigned. The other
	 * fields are plain values copied from ShareData.
	 */
	private void getWorkExprience(){
		m_workExprience=new StoreWorkExprience();
		m_workExprience.companyType=new Jobinhe();
		m_workExprience.industry=new Jobinhe();
		m_workExprience.startTime=ShareData.getShareStringData(ResumeNames.WE_STATETIME);
		m_workExprience.endTime=ShareData.getShareStringData(ResumeNames.WE_ENDTIME);
		m_workExprience.companyName=ShareData.getShareStringData(ResumeNames.WE_COMPANY);
		m_workExprience.position=ShareData.getShareStringData(ResumeNames.WE_POSITION);
		m_workExprience.workDescriptionHint=ShareData.getShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM);
		m_workExprience.industry.id=ShareData.getShareLongData(ResumeNames.WE_INDUSTRY_ID);
		m_workExprience.industry.name=ShareData.getShareStringData(ResumeNames.WE_INDUSTRY_NAME);
		m_workExprience.department=ShareData.getShareStringData(ResumeNames.WE_DEPARTMENT);
		m_workExprience.companyType.id=ShareData.getShareLongData(ResumeNames.WE_COMPANYTYPE_ID);
		m_workExprience.companyType.name=ShareData.getShareStringData(ResumeNames.WE_COMPANYTYPE_NAME);
		m_workExprience.workPlace=ShareData.getShareStringData(ResumeNames.WE_WORKPLACE);
		m_workExprience.dismission=ShareData.getShareStringData(ResumeNames.WE_DIMSSION);
	}
	/**
	 * The position, place and type lists are each rebuilt by pairing an ids string with a names
	 * string through CommonUtil.getSplit. time, salary and industry are not created here, so
	 * StoreJobIntention must supply non-null instances.
	 */
	private void getJobIntentionExprience(){
		jobIntention=new StoreJobIntention();
		String l_positionIds = ShareData.getShareStringData(ResumeNames.JI_INTENT_POSITION_ID);
		String l_positionNames = ShareData.getShareStringData(ResumeNames.JI_INTENT_POSITION_NAME);
		jobIntention.position = CommonUtil.getSplit(l_positionIds, l_positionNames);
		String l_ids = ShareData.getShareStringData(ResumeNames.JI_INTENT_PALCE_ID);
		String l_names = ShareData.getShareStringData(ResumeNames.JI_INTENT_PALCE_NAME);
		jobIntention.lsPlace = CommonUtil.getSplit(l_ids, l_names);
		String l_typeIds = ShareData.getShareStringData(ResumeNames.JI_INTENT_TYPE_ID);
		String l_typeNames = ShareData.getShareStringData(ResumeNames.JI_INTENT_TYPE_NAME);
		jobIntention.type= CommonUtil.getSplit(l_typeIds, l_typeNames);
		jobIntention.time.name=ShareData.getShareStringData(ResumeNames.JI_INTENT_TIME_NAME);
		jobIntention.salary.id=ShareData.getShareLongData(ResumeNames.JI_INTENT_SALARY_ID);
		jobIntention.salary.name=ShareData.getShareStringData(ResumeNames.JI_INTENT_SALARY_NAME);
		jobIntention.industry.id=ShareData.getShareLongData(ResumeNames.JI_INTENT_INDUSTRY_ID);
		jobIntention.industry.name=ShareData.getShareStringData(ResumeNames.JI_INTENT_INDUSTRY_NAME);
		jobIntention.selfDescriptionHint=ShareData.getShareStringData(ResumeNames.JI_SELFDESCRIPTION_HINT);
	}
	/**
	 * Caches the arrow and title views of a group header so that recycled headers skip
	 * findViewById.
	 */
	class groudHolder{
		ImageView imgView_arrow;
		TextView txt_name;
	}
	/**
	 * Caches the single text view of a detail row.
	 */
	class childHolder{
		TextView txt_info;
	}
}
