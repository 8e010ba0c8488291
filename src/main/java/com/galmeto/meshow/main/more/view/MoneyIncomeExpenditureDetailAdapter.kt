/*
 * Declares an empty class with no members, supertype or constructor parameters.
 */
package com.galmeto.meshow.main.more.view

class MoneyIncomeExpenditureDetailAdapter
