package com.galmeto.kkcommon.struct;

public class ApplyInfo {
}
