/*
 * Hosts a diary screen that swaps SelfDiaryFragment and OtherDiaryFragment into frame_container
 * according to the radio group, showing the self diary first. A separate button opens
 * NewDiaryActivity.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.fragment.OtherDiaryFragment;
import com.velvoza.oa.controller.fragment.SelfDiaryFragment;

@ContentView(R.layout.activity_workdiary)
public class WorkDiaryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
   /**
    * Reassigned to a fresh transaction on every switch, since a committed transaction cannot be
    * committed again.
    */
   private FragmentTransaction ft;
   private SelfDiaryFragment self;
   private   FragmentManager fm;
    private OtherDiaryFragment other;
    @Override
    public void initView() {
        // fm must be set before selfDiaryChanged, which begins its transaction on it.
        fm = getSupportFragmentManager();
        selfDiaryChanged();
    }

    @Override
    @OnRadioGroupCheckedChange(R.id.work_diary_radio_group)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
         // Any checked button other than the self one selects the other-diary view.
         if(checkedId == R.id.work_diary_rb_self){
                  selfDiaryChanged();
          }else{
             otherDiaryChanged();
          }
    }

     /**
      * Each call builds a new fragment instance and replaces whatever the container holds, so
      * switching back starts from a new fragment rather than the earlier one.
      */
     public void selfDiaryChanged(){
         ft = fm.beginTransaction();
         self = new SelfDiaryFragment();
         //将self替换掉容器中的空间
         ft.replace(R.id.frame_container,self);

         //提交
         ft.commit();
     }
    public void otherDiaryChanged(){
        ft = fm.beginTransaction();
        other = new OtherDiaryFragment();
        //将other替换掉容器中的空间
        ft.replace(R.id.frame_container,other);

        //提交
        ft.commit();
    }

    @Override
    @OnClick({R.id.work_diary_new_diary})
    public void onClick(View v) {
           // Opens the new-diary form without waiting for a result.
           switch(v.getId()){
               case R.id.work_diary_new_diary:
                    Intent in = new Intent(this,NewDiaryActivity.class);
                    startActivity(in);
                   break;
           }
    }
}
