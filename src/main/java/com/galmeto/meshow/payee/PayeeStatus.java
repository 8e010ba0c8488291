package com.galmeto.meshow.payee;

/**
 * 收款相关状态
 */
public class PayeeStatus {
    // 实名认证状态
    public class VerifyStatus {
    }

    // 签约状态
    public class ContractStatus {
    }

    // 身份信息采集状态
    public class IdPicStatus {
    }

    // 绑定银行卡状态
    public class BindBankCardStatus {
    }

    // 工资单
    public class PayRollStatus {
    }

    // 提现
    public class WithdrawStatus {
    }

    // 主播提现信息
    public class ActorWithdrawInfo {
    }
}
