/*
 * Contract list data: a count plus ContractListBean entries, each with a check url, name, number,
 * company name and sign status. count and the list are stored separately, so count is never
 * recomputed from the list size.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SignListBean extends BaseBean {

    /**
     * 合同数量
     */
    private int count;

    /**
     * 合同列表
     */
    private List<ContractListBean> contractList = new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes this bean. It is empty rather than null until
     * setContractList replaces it.
     */
    public List<ContractListBean> getContractList() {
        return contractList;
    }

    public int getCount() {
        return count;
    }

    /**
     * Replaces only the list reference; count keeps its earlier value, so after setting three
     * contracts on a new bean count still reads 0.
     */
    public void setContractList(List<ContractListBean> contractList) {
        this.contractList = contractList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class ContractListBean extends BaseBean {
        /**
         * 校验的url
         */
        private String checkUrl;
        /**
         * 合同名称
         */
        private String contractName;

        /**
         * 合同id
         * 1
         */
        private String contractNo;

        /**
         * 主体公司名称
         */
        private String familyName;

        /**
         *   30 完成,40 失败
         */
        private int signStatus;

        public String getCheckUrl() {
            return checkUrl;
        }

        public String getContractName() {
            return contractName;
        }

        /**
         * contractNo is a String even though the sample is 1, so compare it with equals rather
         * than numerically.
         */
        public String getContractNo() {
            return contractNo;
        }

        public String getFamilyName() {
            return familyName;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setCheckUrl(String checkUrl) {
            this.checkUrl = checkUrl;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        /**
         * Stores any int; values other than 30 and 40 are kept unchanged.
         */
        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }
    }
}
