#!/bin/sh
set -e
npm ci
mvn -q dependency:copy-dependencies
c=node_modules/@capacitor/android/capacitor/src/main
d=target/dependency
aapt2 compile --dir $c/res -o target/capacitor.zip
p=
for a in $d/*.aar; do
  n=${a%.aar}
  unzip -qo $a -d $n
  unzip -qo $n/classes.jar -d target/classes
  if [ -d $n/res ]; then
    aapt2 compile --dir $n/res -o target/${n##*/}.zip
    p=$p:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $n/AndroidManifest.xml)
  fi
done
aapt2 link -o target/app.apk -I $d/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $c/assets --target-sdk-version 30 --java target/r --custom-package com.getcapacitor.android --extra-packages ${p#:} target/*.zip
javac -nowarn -d target/classes -cp "$d/*:target/classes" $(find target/r $c/java -name '*.java')
mvn test
