// Stands in for Branch's BranchError: what a failed Branch call reports. The stand-in never
// fails, so none is ever made.
package io.branch.referral;

public class BranchError {
}
