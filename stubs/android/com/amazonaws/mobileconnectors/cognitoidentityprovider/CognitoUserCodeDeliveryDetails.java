// Stand-in for the AWS Cognito user-pool SDK's CognitoUserCodeDeliveryDetails: where the stand-in
// sign-in pool says it sent a code (masked destination and medium, e.g. EMAIL or SMS).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoUserCodeDeliveryDetails {
    private final String destination;
    private final String deliveryMedium;

    public CognitoUserCodeDeliveryDetails(String destination, String deliveryMedium) {
        this.destination = destination;
        this.deliveryMedium = deliveryMedium;
    }

    public String getDestination() {
        return destination;
    }

    public String getDeliveryMedium() {
        return deliveryMedium;
    }
}
