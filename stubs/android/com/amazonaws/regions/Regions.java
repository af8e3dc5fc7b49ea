// Stand-in for the AWS SDK's com.amazonaws.regions.Regions: the region names the sign-in pool is built with.
// The stand-in pool talks to {ledgers.server}/cognito/ whatever the region.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
