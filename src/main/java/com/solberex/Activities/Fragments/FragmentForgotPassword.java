/*
 * Validates an entered email and posts it as the form field email_id to the forgot-password URL on
 * an AsyncTask, under a loader dialog that cannot be cancelled. The reply body is read as text and
 * passed to Parser.Login, and the resulting string decides the outcome. The task reads the email
 * from a field set on the UI thread before execute and writes its result into the shared response
 * field. Once the task finishes while the fragment is still attached, the loader is dismissed
 * whatever the result.
 */
package com.solberex.Activities.Fragments;

import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.MyProgressDialogFragment;
import com.solberex.Activities.LoginActivity;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.solberex.Activities.Utils.MyValidations;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FragmentForgotPassword extends Fragment implements View.OnClickListener {

    private View rootView;
    private EditText edtEmail;
    Button btnSubmit;
    Model model;
    String strProvidedEmail, response;
    /**
     * The platform FragmentManager is needed because the loader is an android.app DialogFragment,
     * while this screen is a support Fragment.
     */
    FragmentManager fragmentManager;
    MyProgressDialogFragment myDialogFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout parameters from the XML are not applied.
        rootView = inflater.inflate(R.layout.fragment_password, null);
        model = (Model) getActivity().getApplicationContext();
        fragmentManager = getActivity().getFragmentManager();
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);

        btnSubmit.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                callSubmit();
                break;

            default:
                break;
        }

    }

    public void callSubmit() {
        // The keyboard is hidden before validation so it is gone in both the error and the request
        // branch.
        hideKeyboard();
        strProvidedEmail = edtEmail.getText().toString();
        // An invalid email sends no request; the message is shown and focus returns to the field.
        if (!MyValidations.isValidEmail(strProvidedEmail)) {
            model.showMessage(edtEmail, "Please enter Valid email", getActivity());
            edtEmail.requestFocus();
        } else {
            AttemptingForgotPassword forgotPassword = new AttemptingForgotPassword();
            forgotPassword.execute(ConfigureURLS.URLForgotPassword);
        }
    }

    private class AttemptingForgotPassword extends AsyncTask<String, Void, String> {
        // params comes from the execute() call: params[0] is the url.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run builds a new loader and stores it in the shared field that onPostExecute
            // dismisses.
            myDialogFragment = new MyProgressDialogFragment();
            myDialogFragment.show(fragmentManager, "loader");
            myDialogFragment.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            StringBuilder sb;
            // A failed request returns null, not the result of an earlier attempt.
            response = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                // The capacity is only a size hint; a single pair is sent.
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);

                nameValuePair.add(new BasicNameValuePair("email_id", strProvidedEmail));
                Log.e("Forget Password Param", "---" + nameValuePair);

                try {
                    // If encoding fails the post is sent without a body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // Making HTTP Request
                HttpResponse httpResponse = httpClient.execute(httpPost);

                // Getting Response
                HttpEntity entity = httpResponse.getEntity();
                is = entity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Lines are rejoined with a newline after each, so the text ends with one; 8 is
                // the reader's buffer size in characters.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                // If the request failed, is is still null here; the resulting exception is logged
                // by the catch below, and response stays null.
                is.close();
                // Parser.Login reduces the body to the string onPostExecute compares against.
                response = Parser.Login(sb.toString());
                Log.e("Forget Pass response", "---" + response);
                String json;
                json = sb.toString();
                System.out.println("forgott==" + json);
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            return response;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String response) {
            // A screen turned or closed while the request ran no longer holds this fragment or its
            // loader, so there is nothing left to show the result on.
            if (getActivity() == null) {
                return;
            }
            // Only a parsed value of exactly "false" shows the confirmation and closes the
            // fragments; null or any other value leaves this screen open without a message.
            if (response != null && response.equals("false")) {

                model.showMessage(btnSubmit, "Please check your registered email id to get password reset instruction!!", getActivity());
                ((LoginActivity) getActivity()).CloseFragments();
            }
            // Allowing state loss keeps the dismiss from throwing IllegalStateException if the
            // activity has already saved its state.
            myDialogFragment.dismissAllowingStateLoss();
        }
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
