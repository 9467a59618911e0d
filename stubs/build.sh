#!/usr/bin/env bash
# Builds the web service stand-in (stubs/server) into <out>: a self-signed certificate made by keytool naming
# every host of stubs/hosts (server.p12 for the server, truststore.p12 for the app's JVM), and the server's
# classes compiled against org.json. Run by Maven (generate-test-resources): build.sh <out> <json.jar> <java.home>
set -euo pipefail
S=$(cd "$(dirname "$0")" && pwd); O=$1; J=$2; JH=${3:-}
BIN=${JH:+$JH/bin/}
mkdir -p "$O"
if [ ! -f "$O/truststore.p12" ] || [ "$S/hosts" -nt "$O/truststore.p12" ]; then
  rm -f "$O/server.p12" "$O/server.crt" "$O/truststore.p12"
  SAN=$(awk '!/^#/ && NF>1 {printf "dns:%s,", $2}' "$S/hosts")ip:127.0.0.1
  "${BIN}keytool" -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=crm.example" \
    -ext "SAN=$SAN" -keystore "$O/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  "${BIN}keytool" -exportcert -rfc -noprompt -alias server -keystore "$O/server.p12" -storepass changeit -file "$O/server.crt"
  "${BIN}keytool" -importcert -noprompt -alias server -file "$O/server.crt" -keystore "$O/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
rm -rf "$O/classes"
"${BIN}javac" -encoding UTF-8 -nowarn -d "$O/classes" -cp "$J" $(find "$S/server" -name '*.java')
