// Stand-in for GriefPrevention's PlayerData.
package me.ryanhamshire.GriefPrevention;

public class PlayerData {
    public Claim lastClaim = null;
}
