/*
 * Page model for task pages; adds nothing to BasePageModel.
 */
package com.galmeto.meshow.goldtask;

public class TaskModel extends BasePageModel {
}
