package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * A private letter attached to a report as evidence.
 */
public class CommitReportPrivateLetter implements Serializable {
}
