#!/usr/bin/env python3
"""Unpacks the AARs that android-libs copied to TARGET/aars.

Classes (classes.jar and libs/*.jar) go into TARGET/classes, so the android-libs jar carries them onto the
app's class paths. Resources, manifest and R.txt go to TARGET/aar/NAME/, rewritten so that Debian's aapt v1
(with the API 29 framework) accepts them: macros inlined, <id> made <item type="id">, attribute formats and
duplicates that aapt refuses dropped, forward @id references made @+id, percentage dimens made fractions,
android:lStar made a local attribute, and qualifier folders above API 29 left out.

    python3 android/unpack_aars.py TARGET
"""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
aars, classes, out = os.path.join(target, "aars"), os.path.join(target, "classes"), os.path.join(target, "aar")
stamp = os.path.join(target, "aar.stamp")
names = sorted(f for f in os.listdir(aars) if f.endswith(".aar"))
# The stamp also holds this script's own text, so a change to the unpacking unpacks again.
key = "\n".join(names) + "\n" + open(__file__).read()
if os.path.exists(stamp) and open(stamp).read() == key:
    sys.exit(0)
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def unjar(data_zip, name):
    with zipfile.ZipFile(data_zip.open(name)) as j:
        for n in j.namelist():
            # META-INF/*.kotlin_module stays: Kotlin finds a library's top-level functions through it.
            if n.endswith("/") or n.startswith("META-INF/") and not n.startswith("META-INF/services/") \
                    and not n.endswith(".kotlin_module"):
                continue
            if n == "module-info.class":
                continue
            dest = os.path.join(classes, n)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as f:
                f.write(j.read(n))


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
PERCENT = re.compile(r'<dimen name="([^"]+)">[0-9.]+%</dimen>')
TOO_NEW = re.compile(r"-v(\d+)$")


def fix_values(text, macros, fractions):
    text = MACRO.sub("", text)
    text = re.sub(r"@dimen/([A-Za-z0-9_.]+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)

    def styleable(m):
        body, seen = m.group(2), set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            s = a.group(0)
            if name == "android:lStar":
                return '<attr name="android_lStar" format="float"/>'
            if name.startswith("android:"):
                s = re.sub(r'\s+format="[^"]*"', "", s)
            return s
        body = re.sub(r"<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>", attr, body, flags=re.S)
        return m.group(1) + body + m.group(3)
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)
    return text


for name in names:
    base = name[:-4]
    with zipfile.ZipFile(os.path.join(aars, name)) as z:
        members = z.namelist()
        for n in members:
            if n == "classes.jar" or n.startswith("libs/") and n.endswith(".jar"):
                unjar(z, n)
        dest = os.path.join(out, base)
        os.makedirs(dest)
        for n in members:
            if n in ("AndroidManifest.xml", "R.txt") or n.startswith("res/") and not n.endswith("/"):
                parts = n.split("/")
                if len(parts) > 2:
                    m = TOO_NEW.search(parts[1])
                    if m and int(m.group(1)) > 29:
                        continue
                p = os.path.join(dest, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, "wb") as f:
                    f.write(z.read(n))
    res = os.path.join(dest, "res")
    if not os.path.isdir(res):
        continue
    macros, fractions = {}, set()
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            if f.endswith(".xml") and d.startswith("values"):
                text = open(os.path.join(res, d, f), encoding="utf-8").read()
                macros.update(MACRO.findall(text))
                fractions.update(PERCENT.findall(text))
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            text = open(p, encoding="utf-8").read()
            new = text
            if d.startswith("values"):
                new = fix_values(text, macros, fractions)
            else:
                new = re.sub(r'"@id/', '"@+id/', new)
                new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
                new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
            if new != text:
                open(p, "w", encoding="utf-8").write(new)
open(stamp, "w").write(key)
