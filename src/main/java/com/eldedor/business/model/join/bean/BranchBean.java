package com.eldedor.business.model.join.bean;

/**
 * An open city (branch) the merchant can join in.
 */
public class BranchBean extends BaseSelectBean {
}
