/*
 * Serializable holder that gathers payment-related lists, appending each non-null list passed to
 * an add method onto the matching field.
 */
package com.galmeto.kkcommon.cfg;

import com.galmeto.kkcommon.payment.GradeReturnInfo;
import com.galmeto.kkcommon.payment.NobleMedal;
import com.galmeto.kkcommon.payment.PackageGift;
import com.galmeto.kkcommon.payment.Payment;
import com.galmeto.kkcommon.struct.ActivityInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentConfigs implements Serializable{

	private ArrayList<ActivityInfo> activityInfos;
	private ArrayList<GradeReturnInfo> gradeReturnInfos;
	private ArrayList<NobleMedal> nobleMedals;
	private ArrayList<PackageGift> packageGifts;
	private ArrayList<Payment> payments;
	
	/**
	 * Every list starts empty here, so the add methods can append without creating the lists
	 * first.
	 */
	public PaymentConfigs() {
		activityInfos = new ArrayList<ActivityInfo>();
		gradeReturnInfos = new ArrayList<GradeReturnInfo>();
		nobleMedals = new ArrayList<NobleMedal>();
		packageGifts = new ArrayList<PackageGift>();
		payments = new ArrayList<Payment>();
	}

	/**
	 * Appends rather than replaces, so repeated calls keep earlier items and any duplicates; a
	 * null argument is ignored.
	 */
	public void addActivityInfos(ArrayList<ActivityInfo> activityInfos){
		if(activityInfos != null){
			this.activityInfos.addAll(activityInfos);
		}

	}

	/**
	 * Same rule as addActivityInfos: a null argument is ignored and existing items are kept.
	 */
	public void addNobleMedals(ArrayList<NobleMedal> nobleMedals){
		if(nobleMedals != null){
			this.nobleMedals.addAll(nobleMedals);
		}
	}

	public void addGradeReturnInfos(ArrayList<GradeReturnInfo> gradeReturnInfos){
		if(this.gradeReturnInfos != null && gradeReturnInfos != null){
			this.gradeReturnInfos.addAll(gradeReturnInfos);
		}
	}

	public void addPackageGifts(ArrayList<PackageGift> packageGifts){
		if(packageGifts != null){
			this.packageGifts.addAll(packageGifts);
		}
	}
}
